package events;

/** The room list (Chatsi.rooms) is in. */
public class RoomListReadyEvent {
}
