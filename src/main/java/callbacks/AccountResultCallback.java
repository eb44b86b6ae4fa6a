package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/** What a screen does with the account screen's result: code 5 the login screen, 4 the chat. */
public class AccountResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object host;
    public final int code;

    public AccountResultCallback(Object host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (code) {
            case 5: { // back on the login screen: the field is locked to a saved account, else freed
                chat.argentina.login.LoginActivity login = (chat.argentina.login.LoginActivity) host;
                if (login.prefs.hasSavedAccount()) {
                    login.restoreSavedNick();
                } else {
                    new loginlisteners.LoginDialogListener(login, 1).onClick(null, 0);
                }
                break;
            }
            case 4: // back in the chat signed in: it connects again under the account
                if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null && result.getData().getBooleanExtra("account.login", false)) {
                    ((chat.argentina.chat.ChatActivity) host).disconnect(true);
                }
                break;
            default:
                break;
        }
    }
}
