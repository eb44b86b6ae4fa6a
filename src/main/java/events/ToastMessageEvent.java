package events;

/** A server message for a toast. */
public class ToastMessageEvent {
    public final String text;

    public ToastMessageEvent(String text) {
        this.text = text;
    }
}
