/*
 * Carries the pressed message's sender nick together with its text, so a handler can use either.
 */
package events;

/** A message was long-pressed. */
public class MessageLongClickEvent {
    public final String nick;
    public final String text;

    public MessageLongClickEvent(String nick, String text) {
        this.nick = nick;
        this.text = text;
    }
}
