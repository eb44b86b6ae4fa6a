package events;

/** The notifications setting changed. */
public class NotificationEvent {
    public final boolean enabled;

    public NotificationEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
