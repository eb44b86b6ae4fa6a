package loginlisteners;

import android.content.DialogInterface;
import android.view.View;

import chat.argentina.login.LoginActivity;

/** The remove-account dialog's buttons: 1 forgets the saved account and unlocks the field, 0 cancels. */
public class LoginDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity a;
    final int code;

    public LoginDialogListener(LoginActivity a, int code) {
        this.a = a;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code == 1) {
            a.prefs.removeAccount();
            a.nickInput.setEnabled(true);
            a.clearIcon.setVisibility(View.GONE);
            a.clearContainer.setVisibility(View.GONE);
        }
    }
}
