package model;

import java.util.ArrayList;

import pages.ConversationPage;

/** An open conversation: type 1 a channel, 2 a private chat, 3 the status tab; its page once shown. */
public class Conversation {
    public final String name;
    public final int type;
    /** The same as type: what the unread rules look at. */
    public final int category;
    public final String topic;
    public ConversationPage page;
    public volatile int unreadCount;
    /** The channel's users, from the last NAMES reply. */
    public ArrayList<UserInfo> users = new ArrayList<>();

    public Conversation(String name, int type, String topic) {
        this.name = name;
        this.type = type;
        this.category = type;
        this.topic = topic;
    }
}
