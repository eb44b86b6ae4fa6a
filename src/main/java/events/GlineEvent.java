package events;

/** Banned from the server (G-line). */
public class GlineEvent {
    public final String text;

    public GlineEvent(String text) {
        this.text = text;
    }
}
