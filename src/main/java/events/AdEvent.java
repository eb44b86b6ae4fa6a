package events;

/** The ad space loaded. */
public class AdEvent {
}
