package chatui;

import android.content.DialogInterface;

import chat.argentina.chat.ChatActivity;

/** Buttons of the chat screen's dialogs: 9 accepts the exit dialog; 5 and 8 (refusals) only close theirs. */
public class DialogListener implements DialogInterface.OnClickListener {
    public final ChatActivity activity;
    public final int code;

    public DialogListener(ChatActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code == 9) {
            activity.disconnectAll();
        }
    }
}
