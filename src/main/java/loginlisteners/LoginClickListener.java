/*
 * Handles the login screen's taps, one listener instance per action code. onClick dispatches on
 * the code given at construction, and codes outside 0 to 9 do nothing.
 */
package loginlisteners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import chat.argentina.R;
import chat.argentina.login.LoginActivity;
import pages.SnackNotice;

/** The login screen's click actions, picked by code. */
public class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final int code;

    public LoginClickListener(LoginActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0: // enter the chat with the typed nickname
                // The keyboard is hidden first, so the error snack shows on an uncovered screen.
                activity.hideKeyboard();
                // Trimming makes a nickname of only spaces count as empty, matching the trim that
                // LoginRunnable code 0 applies when saving.
                if (activity.nickInput.getText().toString().trim().isEmpty()) {
                    new SnackNotice(activity, activity.rootLayout, activity.getString(R.string.login_nick_empty), R.color.snack_error, 0);
                } else {
                    LoginActivity.startLoadingDelay(activity);
                }
                break;
            case 1:
                activity.showAvatarPicker();
                break;
            // Codes 2 and 3 open the same confirmation dialog.
            case 2:
            case 3:
                activity.showConfirmDialog();
                break;
            case 5: // the promotion's page; it is not shown again
                // The flag is stored before the page opens, so leaving the app from the browser
                // still counts the promotion as seen.
                activity.prefs.preferences.edit().putBoolean(activity.getString(R.string.key_show_proton_promo), true).apply();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.promo_url))));
                // fall through
            case 4: // not now: the promotion comes back at a later launch
                // Reached by code 4 and, through the fall-through, by code 5, so both close the
                // promotion dialog; only 5 sets the flag.
                activity.blockingDialog.dismiss();
                break;
            case 6: // welcome accepted
                activity.prefs.preferences.edit().putBoolean(activity.getString(R.string.key_first_time_splash), true).apply();
                activity.welcomeDialog.dismiss();
                break;
            case 7: // welcome declined: leave
                activity.welcomeDialog.dismiss();
                activity.finish();
                break;
            case 8:
                LoginActivity.startValidation(activity);
                break;
            case 9:
                activity.chooseAccount();
                break;
        }
    }
}
