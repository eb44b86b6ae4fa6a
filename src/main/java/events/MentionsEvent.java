package events;

/** A channel message names this user. */
public class MentionsEvent {
    public final String name;
    public final String nick;

    public MentionsEvent(String name, String nick) {
        this.name = name;
        this.nick = nick;
    }
}
