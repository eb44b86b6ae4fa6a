/*
 * Only Enter is handled. Its key-down sends the input's text, and both key-down and key-up are
 * consumed, so the input never gets Enter. Other keys pass through.
 */
package chatui;

import android.view.KeyEvent;
import android.view.View;

import chat.argentina.chat.ChatActivity;

/** The message input's keys: Enter sends the typed text. */
public class KeyListener implements View.OnKeyListener {
    public final ChatActivity activity;

    public KeyListener(ChatActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Enter also arrives as ACTION_UP, so checking ACTION_DOWN sends once per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ChatActivity.sendMessage(activity, activity.messageInput.getText().toString());
        }
        return true;
    }
}
