package events;

/** A channel's users (Conversation.users) are in. */
public class UserListEvent {
}
