/*
 * IrcClient posts it when this user parts a channel or is kicked from one.
 */
package events;

/** Close a conversation. */
public class RemoveConversationEvent {
    public final String name;

    public RemoveConversationEvent(String name) {
        this.name = name;
    }
}
