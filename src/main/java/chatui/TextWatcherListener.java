/*
 * Keeps the send button's enabled state matching whether the message input is empty.
 */
package chatui;

import android.text.Editable;
import android.text.TextWatcher;

import chat.argentina.chat.ChatActivity;

/** Enables the send button only while the input holds text. */
public class TextWatcherListener implements TextWatcher {
    public final ChatActivity activity;

    public TextWatcherListener(ChatActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the last character gives length 0 and disables the button. Text made only of
        // spaces still enables it.
        activity.sendButton.setEnabled(s.length() > 0);
    }
}
