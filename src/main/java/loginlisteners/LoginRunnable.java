/*
 * Runs one delayed step of the login screen, chosen by the code fixed at construction. Codes other
 * than 0, 5 and 6 do nothing.
 */
package loginlisteners;

import android.content.Intent;

import chat.argentina.chat.ChatActivity;
import chat.argentina.login.LoginActivity;

/** Delayed steps of the login screen: 0 saves the typed nickname, 5 leaves, 6 opens the chat. */
public class LoginRunnable implements Runnable {
    final LoginActivity activity;
    final int code;

    public LoginRunnable(LoginActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                // The nickname is trimmed, as in the empty check done before the delay.
                activity.saveAccount(activity.nickInput.getText().toString().trim());
                break;
            case 5:
                activity.finish();
                break;
            case 6:
                // The progress view is hidden before switching screens, and finish() keeps the
                // login screen out of the back stack.
                activity.setProgressVisible(false);
                activity.startActivity(new Intent(activity, ChatActivity.class));
                activity.finish();
                break;
        }
    }
}
