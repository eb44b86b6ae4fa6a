package events;

/** A message was tapped. */
public class MessageClickEvent {
    public final String nick;
    public final String text;

    public MessageClickEvent(String nick, String text) {
        this.nick = nick;
        this.text = text;
    }
}
