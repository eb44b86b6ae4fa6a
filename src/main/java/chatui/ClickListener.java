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
        ChatActivity a = activity;
        switch (code) {
            case 0:
                a.onBackPressed();
                break;
            case 2: // the compose area focuses the input, with the keyboard
                a.setOverlayVisible(false);
                a.messageInput.requestFocus();
                ((InputMethodManager) a.getSystemService("input_method")).showSoftInput(a.messageInput, 0);
                break;
            case 3:
                a.loadFragment("fragment_userlist");
                break;
            case 4:
                a.loadFragment("fragment_settings");
                break;
            case 5: // the menu grid shows or hides
                a.hideKeyboard();
                a.setOverlayVisible(a.overlayLayout.getVisibility() != View.VISIBLE);
                break;
            case 6: { // the page scrolls to its last message
                Conversation c = a.currentConversation();
                if (c != null) {
                    c.page.list.scrollToPosition(c.page.adapter.getItemCount() - 1);
                }
                break;
            }
            case 8:
                ChatActivity.sendMessage(a, a.messageInput.getText().toString());
                break;
            case 11:
                a.profileDialog.dismiss();
                break;
            case 12:
                a.loadFragment("fragment_tablist");
                break;
            case 13:
                a.editNoteDialog.dismiss();
                break;
            case 14:
                a.serverDialog.dismiss();
                break;
            case 15:
                a.loadFragment("fragment_roomlist");
                break;
            case 16:
                new ItemSelectCallback(a).onItemSelected(6);
                break;
            default: // 1: the loading layer takes taps so that nothing under it is hit
        }
    }
}
