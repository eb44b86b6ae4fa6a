/*
 * IrcClient posts it on reply 001, with that line's trailing text.
 */
package events;

/** The server's welcome. */
public class WelcomeMessageEvent {
    public final String text;

    public WelcomeMessageEvent(String text) {
        this.text = text;
    }
}
