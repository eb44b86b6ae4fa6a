package chatui;

import android.view.View;

import chat.argentina.chat.ChatActivity;

/** The chat screen's long presses: 0 back (exit dialog), 1 users (favourites), 2 settings (ignored), 3 fab (clear the page). */
public class LongClickListener implements View.OnLongClickListener {
    public final ChatActivity activity;
    public final int code;

    public LongClickListener(ChatActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public boolean onLongClick(View view) {
        if (code == 0) {
            activity.showExitDialog();
        } else if (code == 3) {
            activity.clearConversation(activity.chatClient.currentName);
        } else {
            new ItemSelectCallback(activity).onItemSelected(code == 1 ? 2 : 3);
        }
        return true;
    }
}
