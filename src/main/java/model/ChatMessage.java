package model;

/** A line in a conversation: type 0 chat, 1 local notice, 2 server text, 3 a mention of this user, 5 own private message. */
public class ChatMessage {
    public final int type;
    /** The text colour, -1 for the theme's. */
    public final int color;
    public final String nick;
    public final String text;
    public final String time;

    public ChatMessage(int type, int color, String nick, String text, String time) {
        this.type = type;
        this.color = color;
        this.nick = nick;
        this.text = text;
        this.time = time;
    }
}
