package events;

/** The private chats setting changed. */
public class EnablePvEvent {
    public final boolean enabled;

    public EnablePvEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
