/*
 * Branches on request.result. On 0, an account whose status is "usuario" in any case goes through
 * the login screen's loading delay, and any other status opens the account screen. A 1 shows the
 * wrong-password error, and any other value shows the server-unreachable one.
 */
package signin;

import chat.argentina.account.AccountRequest;

import chat.argentina.R;
import chat.argentina.login.LoginActivity;
import pages.SnackNotice;

/** Code 21: what the login screen does with the account server's answer to the saved account's login. */
public class SignOutAction implements Runnable {
    final LoginActivity activity;
    final AccountRequest request;

    public SignOutAction(int code, Object host, AccountRequest request, boolean flag) {
        this.activity = (LoginActivity) host;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.result == 0) {
            // On success account and its status must be non-null.
            if (request.account.status.equalsIgnoreCase("usuario")) {
                LoginActivity.startLoadingDelay(activity);
            } else {
                activity.openAccount(request.account);
            }
        } else {
            // A duration of 0 makes this the long Snackbar length.
            new SnackNotice(activity, activity.rootLayout, activity.getString(request.result == 1
                    ? R.string.login_wrong_password : R.string.login_server_unreachable), R.color.snack_error, 0);
        }
    }
}
