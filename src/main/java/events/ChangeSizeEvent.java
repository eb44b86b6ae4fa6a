package events;

/** The text size changed. */
public class ChangeSizeEvent {
}
