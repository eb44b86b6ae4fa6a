package tasks;

import chat.argentina.account.AccountActivity;

/** A delayed account-screen action; code 11, the only one, hides showLoadingAndDelay's loading overlay. */
public class DelayedAction implements Runnable {
    private final AccountActivity host;

    public DelayedAction(AccountActivity host, int code) {
        this.host = host;
    }

    @Override
    public void run() {
        host.setLoadingVisible(false, false);
    }
}
