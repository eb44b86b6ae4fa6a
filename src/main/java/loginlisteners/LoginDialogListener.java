/*
 * Serves the remove-account dialog's buttons. The code is fixed per instance, and the pressed
 * button's "which" value is ignored.
 */
package loginlisteners;

import android.content.DialogInterface;
import android.view.View;

import chat.argentina.login.LoginActivity;

/** The remove-account dialog's buttons: 1 forgets the saved account and unlocks the field, 0 cancels. */
public class LoginDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    final int code;

    public LoginDialogListener(LoginActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Codes other than 1 take no action here.
        if (code == 1) {
            activity.prefs.removeAccount();
            // Once the account is forgotten, the nickname field becomes editable again and its
            // clear controls are hidden.
            activity.nickInput.setEnabled(true);
            activity.clearIcon.setVisibility(View.GONE);
            activity.clearContainer.setVisibility(View.GONE);
        }
    }
}
