package events;

/** Show the current private chat. */
public class OpenQueryEvent {
}
