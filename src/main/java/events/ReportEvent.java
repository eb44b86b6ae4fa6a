package events;

/** Report a user with a note. */
public class ReportEvent {
    public final String nick;
    public final String text;

    public ReportEvent(String nick, String text) {
        this.nick = nick;
        this.text = text;
    }
}
