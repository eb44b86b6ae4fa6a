package events;

/** A channel message names this user. */
public class MentionsEvent {
    public final String name;
    public final String nick;
    public final String text;

    public MentionsEvent(String name, String nick, String text) {
        this.name = name;
        this.nick = nick;
        this.text = text;
    }
}
