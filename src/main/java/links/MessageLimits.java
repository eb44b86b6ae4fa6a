package links;

/** Limits of a message sent in a conversation. */
public final class MessageLimits {
    /** The most links a message may hold. */
    public static final int MAX_LINKS = 5;
}
