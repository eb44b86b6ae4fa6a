package barcallback;

import chat.argentina.login.LoginActivity;

/** Runs when a message bar has hidden: 24, the first-launch bar, hands the focus to the nickname field. */
public class OnHiddenCallback implements Runnable {
    final LoginActivity a;

    public OnHiddenCallback(LoginActivity a, int code) {
        this.a = a;
    }

    @Override
    public void run() {
        a.nickInput.requestFocus();
    }
}
