/*
 * IrcClient posts it when this user is the one kicked, right before a RemoveConversationEvent for
 * the same channel.
 */
package events;

/** Kicked from a channel by nick. */
public class KickedEvent {
    public final String channel;
    /**
     * The kicker's nick, empty when the server prefix has no "!".
     */
    public final String nick;
    public final String reason;

    public KickedEvent(String channel, String nick, String reason) {
        this.channel = channel;
        this.nick = nick;
        this.reason = reason;
    }
}
