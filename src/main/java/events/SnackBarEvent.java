package events;

/** Show a message bar. */
public class SnackBarEvent {
    public final String text;

    public SnackBarEvent(String text) {
        this.text = text;
    }
}
