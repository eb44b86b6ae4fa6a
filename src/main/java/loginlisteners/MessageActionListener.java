/*
 * Handles the login screen's message bar buttons. Each click hides the bar first, then acts by the
 * code fixed at construction.
 */
package loginlisteners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import chat.argentina.login.LoginActivity;
import messagebar.MessageBarBuilder;

/** Message bar buttons: 0 opens the app's notification settings, 1 the account screen. */
public class MessageActionListener implements View.OnClickListener {
    final LoginActivity activity;
    final MessageBarBuilder bar;
    final int code;

    public MessageActionListener(LoginActivity activity, MessageBarBuilder bar, int code) {
        this.activity = activity;
        this.bar = bar;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        bar.hide();
        if (code == 0) {
            // The package extra points the settings screen at this app's own notification page.
            activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
        } else {
            // Any code other than 0 lands here.
            activity.openAccount(null);
        }
    }
}
