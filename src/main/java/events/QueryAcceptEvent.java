package events;

/** A private chat was accepted. */
public class QueryAcceptEvent {
    public final String nick;

    public QueryAcceptEvent(String nick) {
        this.nick = nick;
    }
}
