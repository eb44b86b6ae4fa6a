package events;

/** Open a private chat. */
public class OpenQueryEvent {
    public final String nick;

    public OpenQueryEvent(String nick) {
        this.nick = nick;
    }
}
