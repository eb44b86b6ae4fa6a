package events;

/** Ask for the room list. */
public class GetRoomsEvent {
}
