package events;

/** A join refused: banned from the channel. */
public class BannedEvent {
    public final String channel;
    public final String text;

    public BannedEvent(String channel, String text) {
        this.channel = channel;
        this.text = text;
    }
}
