package events;

/** A message was tapped. */
public class MessageClickEvent {
    public final String nick;

    public MessageClickEvent(String nick) {
        this.nick = nick;
    }
}
