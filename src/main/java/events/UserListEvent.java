package events;

/** A channel's users (Conversation.users) are in. */
public class UserListEvent {
    public final String name;

    public UserListEvent(String name) {
        this.name = name;
    }
}
