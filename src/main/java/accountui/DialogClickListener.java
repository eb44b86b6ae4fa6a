/*
 * Handles a dialog click by the code fixed at construction: code 3 removes the saved account from
 * the session, signs out the sign-in client, then shows the login fragment; any other code does
 * nothing in onClick.
 */
package accountui;

import android.content.DialogInterface;

import chat.argentina.account.AccountActivity;

/** The sign-out confirm dialog's buttons: 3 ("Accept") signs out and forgets the account, 2 dismisses. */
public class DialogClickListener implements DialogInterface.OnClickListener {
    private final AccountActivity host;
    private final int code;

    public DialogClickListener(AccountActivity host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code == 3) {
            host.session.removeAccount();
            host.signInClient.signOut();
            host.loadFragment("LOGIN_FRAGMENT");
        }
    }
}
