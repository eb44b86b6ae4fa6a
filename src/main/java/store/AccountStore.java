package store;

import android.content.Context;

import chat.argentina.R;

/** The defaults that a new login stores: the channel list (comma separated) and the quit message. */
public class AccountStore {
    final Context context;

    public AccountStore(Context context, int code) {
        this.context = context;
    }

    public String getChannels() {
        return context.getString(R.string.login_default_channels);
    }

    public String getQuitMessage() {
        return context.getString(R.string.login_default_quit);
    }
}
