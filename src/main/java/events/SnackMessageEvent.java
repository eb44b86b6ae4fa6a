package events;

/** A notice for a message bar. */
public class SnackMessageEvent {
    public final String text;

    public SnackMessageEvent(String text) {
        this.text = text;
    }
}
