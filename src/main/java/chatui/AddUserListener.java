/*
 * Handles the report dialog's button by checking the note, then closing the dialog and posting a
 * ReportEvent for the nick. EventTask code 8 turns that event into the message sent to the server.
 */
package chatui;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import adapters.ListItemAdapter;
import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import events.ReportEvent;
import pages.SnackNotice;
import store.Registry;

/** The report dialog's button: the chosen reason and the note are reported; an empty note is refused. */
public class AddUserListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final AppCompatSpinner spinner;
    public final AppCompatEditText editText;
    public final String nick;

    public AddUserListener(ChatActivity activity, ListItemAdapter adapter, AppCompatSpinner spinner, String text,
                           AppCompatEditText editText, String nick) {
        this.activity = activity;
        this.spinner = spinner;
        this.editText = editText;
        this.nick = nick;
    }

    @Override
    public void onClick(View view) {
        String note = editText.getText().toString().trim();
        // With only whitespace typed the note is empty after trimming; the error appears on the
        // tapped view and the dialog stays open.
        if (note.isEmpty()) {
            new SnackNotice(activity, view, activity.getString(R.string.report_empty), R.color.snack_error, -1);
            return;
        }
        activity.editNoteDialog.dismiss();
        // The text reads "reason: note", where the reason is the selected item's toString.
        Registry.getEventBus().post(new ReportEvent(nick, spinner.getSelectedItem() + ": " + note));
    }
}
