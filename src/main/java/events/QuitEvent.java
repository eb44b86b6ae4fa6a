package events;

/** Quit the chat. */
public class QuitEvent {
}
