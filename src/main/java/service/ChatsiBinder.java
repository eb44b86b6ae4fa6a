package service;

import android.os.Binder;

import irc.IrcClient;

/** What the chat service hands to the screen that binds it: its IRC client. */
public class ChatsiBinder extends Binder {
    public final IrcClient client;

    public ChatsiBinder(IrcClient client) {
        this.client = client;
    }

    public IrcClient getClient() {
        return client;
    }
}
