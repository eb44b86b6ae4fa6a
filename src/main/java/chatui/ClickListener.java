/*
 * Sends each chat-screen button to its action through one listener, chosen by the code given when
 * it was created. Some codes open a fragment by its tag, some close one of the activity's dialogs,
 * and the rest act on the input, the menu overlay or the current page. Code 8 sends the input's
 * current text through ChatActivity.sendMessage.
 */
package chatui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import chat.argentina.chat.ChatActivity;
import model.Conversation;

/** The chat screen's taps, the code telling which button. */
public class ClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final int code;

    public ClickListener(ChatActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
                activity.onBackPressed();
                break;
            case 2: // the compose area focuses the input, with the keyboard
                // The overlay is hidden first so it does not cover the input that is about to take
                // focus.
                activity.setOverlayVisible(false);
                activity.messageInput.requestFocus();
                ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.messageInput, 0);
                break;
            case 3:
                activity.loadFragment("fragment_userlist");
                break;
            case 4:
                activity.loadFragment("fragment_settings");
                break;
            case 5: // the menu grid shows or hides
                activity.hideKeyboard();
                // Toggles the overlay: visible becomes hidden, and anything else (gone or
                // invisible) becomes visible.
                activity.setOverlayVisible(activity.overlayLayout.getVisibility() != View.VISIBLE);
                break;
            case 6: { // the page scrolls to its last message
                Conversation c = activity.currentConversation();
                if (c != null) {
                    // Scrolls to the last item, the newest message.
                    c.page.list.scrollToPosition(c.page.adapter.getItemCount() - 1);
                }
                break;
            }
            case 8:
                ChatActivity.sendMessage(activity, activity.messageInput.getText().toString());
                break;
            case 11:
                activity.profileDialog.dismiss();
                break;
            case 12:
                activity.loadFragment("fragment_tablist");
                break;
            case 13:
                activity.editNoteDialog.dismiss();
                break;
            case 14:
                activity.serverDialog.dismiss();
                break;
            case 15:
                activity.loadFragment("fragment_roomlist");
                break;
            case 16:
                // Acts as if item 6 had been selected in the menu callback.
                new ItemSelectCallback(activity).onItemSelected(6);
                break;
            default: // 1: the loading layer takes taps so that nothing under it is hit
        }
    }
}
