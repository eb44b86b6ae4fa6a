package events;

/** The battery setting changed. */
public class BatteryEvent {
    public final boolean enabled;

    public BatteryEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
