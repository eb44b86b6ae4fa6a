package events;

import model.Conversation;

/** Open a conversation as a page. */
public class AddConversationEvent {
    public final Conversation conversation;

    public AddConversationEvent(Conversation conversation) {
        this.conversation = conversation;
    }
}
