package loginlisteners;

import android.content.Intent;

import chat.argentina.chat.ChatActivity;
import chat.argentina.login.LoginActivity;

/** Delayed steps of the login screen: 0 saves the typed nickname, 5 leaves, 6 opens the chat. */
public class LoginRunnable implements Runnable {
    final LoginActivity a;
    final int code;

    public LoginRunnable(LoginActivity a, int code) {
        this.a = a;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                a.saveAccount(a.nickInput.getText().toString().trim());
                break;
            case 5:
                a.finish();
                break;
            case 6:
                a.setProgressVisible(false);
                a.startActivity(new Intent(a, ChatActivity.class));
                a.finish();
                break;
        }
    }
}
