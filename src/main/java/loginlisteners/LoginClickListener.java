package loginlisteners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import chat.argentina.R;
import chat.argentina.login.LoginActivity;
import pages.SnackNotice;

/** The login screen's click actions, picked by code. */
public class LoginClickListener implements View.OnClickListener {
    final LoginActivity a;
    final int code;

    public LoginClickListener(LoginActivity a, int code) {
        this.a = a;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0: // enter the chat with the typed nickname
                a.hideKeyboard();
                if (a.nickInput.getText().toString().trim().isEmpty()) {
                    new SnackNotice(a, a.rootLayout, a.getString(R.string.login_nick_empty), R.color.snack_error, 0);
                } else {
                    LoginActivity.startLoadingDelay(a);
                }
                break;
            case 1:
                a.showChannelPicker();
                break;
            case 2:
            case 3:
                a.showConfirmDialog();
                break;
            case 5: // the promotion's page; it is not shown again
                a.prefs.preferences.edit().putBoolean(a.getString(R.string.key_show_proton_promo), true).apply();
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.promo_url))));
                // fall through
            case 4: // not now: the promotion comes back at a later launch
                a.blockingDialog.dismiss();
                break;
            case 6: // welcome accepted
                a.prefs.preferences.edit().putBoolean(a.getString(R.string.key_first_time_splash), true).apply();
                a.welcomeDialog.dismiss();
                break;
            case 7: // welcome declined: leave
                a.welcomeDialog.dismiss();
                a.finish();
                break;
            case 8:
                LoginActivity.startValidation(a);
                break;
            case 9:
                a.chooseAccount();
                break;
        }
    }
}
