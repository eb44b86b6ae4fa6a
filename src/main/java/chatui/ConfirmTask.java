/*
 * Handles the confirm dialog's positive button for a user by removing the user from the ignore
 * list, by user id and cleaned nick. The code argument is not stored, so every instance does the
 * same thing.
 */
package chatui;

import android.content.DialogInterface;

import chat.argentina.chat.ChatActivity;
import model.UserInfo;
import utils.UiUtils;

/** Accepts a confirm dialog about a user: 1 stops ignoring the user. */
public class ConfirmTask implements DialogInterface.OnClickListener {
    public final ChatActivity activity;
    public final UserInfo user;

    public ConfirmTask(ChatActivity activity, UserInfo user, int code) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The nick is cleaned first, as EventTask code 9 does when ignoring, so adding and
        // removing use the same form.
        activity.removeIgnore(user.userId, UiUtils.cleanNick(user.nick));
    }
}
