/*
 * Runs the lookup on a background thread and delivers the result to the callback on the main
 * thread. It scans every open conversation's user list and returns the first entry whose
 * prefix-free nick matches, ignoring case, and which has an id. With no such entry it searches the
 * stored ignore map and copies the matching id onto the user it was given.
 */
package tasks;

import android.os.AsyncTask;

import java.util.Map;

import chat.argentina.Chatsi;
import chat.argentina.chat.ChatActivity;
import model.Conversation;
import model.UserInfo;
import prefs.IgnoreUtils;
import profile.ProfileCallback;
import utils.UiUtils;

/** Looks a user up off the main thread: in the channels' user lists (id, operator), else the id in the ignore list. */
public class ProfileLoadTask extends AsyncTask<UserInfo, Void, UserInfo> {
    public final ProfileCallback callback;

    /**
     * activity and user are not kept; the user to look up must be passed again to execute.
     */
    public ProfileLoadTask(ChatActivity activity, UserInfo user, ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    protected UserInfo doInBackground(UserInfo... users) {
        String nick = UiUtils.cleanNick(users[0].nick);
        for (Conversation conversation : Chatsi.getInstance().getConversations()) {
            for (UserInfo info : conversation.users) {
                // For example "@Ana" in a NAMES list matches a request for "ana", since both lose
                // the prefix and case is ignored.
                if (UiUtils.cleanNick(info.nick).equalsIgnoreCase(nick) && !info.userId.isEmpty()) {
                    return info;
                }
            }
        }
        Map<String, String> ignores = IgnoreUtils.getIgnores(Chatsi.getInstance());
        // With no stored map the loop runs over an empty set and the user keeps its id.
        for (Map.Entry<String, String> entry : ignores == null ? Map.<String, String>of().entrySet() : ignores.entrySet()) {
            // There is no break, so when several ids map to the same nick the last one iterated
            // wins.
            if (entry.getValue().equalsIgnoreCase(nick)) {
                users[0].userId = entry.getKey();
            }
        }
        // The caller's own object comes back, changed in place when an id was found.
        return users[0];
    }

    @Override
    protected void onPostExecute(UserInfo user) {
        callback.onLoaded(user);
    }
}
