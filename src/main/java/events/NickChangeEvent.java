package events;

/** This user's nick changed. */
public class NickChangeEvent {
    public final String nick;

    public NickChangeEvent(String nick) {
        this.nick = nick;
    }
}
