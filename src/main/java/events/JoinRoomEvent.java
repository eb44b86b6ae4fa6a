/*
 * Carries only the name of the room to join, as the sender gave it.
 */
package events;

/** Join the room. */
public class JoinRoomEvent {
    public final String room;

    public JoinRoomEvent(String room) {
        this.room = room;
    }
}
