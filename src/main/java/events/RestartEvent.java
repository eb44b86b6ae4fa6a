package events;

/** Restart the chat. */
public class RestartEvent {
}
