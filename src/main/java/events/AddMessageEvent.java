package events;

import model.ChatMessage;

/** A message for the named conversation. */
public class AddMessageEvent {
    public final String name;
    public final ChatMessage message;

    public AddMessageEvent(String name, ChatMessage message) {
        this.name = name;
        this.message = message;
    }
}
