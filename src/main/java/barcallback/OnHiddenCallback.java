package barcallback;

import chat.argentina.login.LoginActivity;

/** Runs when a message bar has hidden: 24, the first-launch bar, hands the focus to the nickname field. */
public class OnHiddenCallback implements Runnable {
    final LoginActivity activity;

    public OnHiddenCallback(LoginActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nickInput.requestFocus();
    }
}
