package events;

/** A private chat was denied. */
public class QueryDenyEvent {
    public final String nick;

    public QueryDenyEvent(String nick) {
        this.nick = nick;
    }
}
