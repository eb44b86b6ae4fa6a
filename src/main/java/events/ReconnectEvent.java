package events;

/** The connection was lost: connect again. */
public class ReconnectEvent {
}
