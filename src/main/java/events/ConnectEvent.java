package events;

/** The socket to the server is open. */
public class ConnectEvent {
}
