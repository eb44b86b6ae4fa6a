/*
 * Handles account-screen clicks by code: 0 forwards the click to the fragment tagged
 * fragmentHost.current, which has to implement View.OnClickListener, and any other code closes the
 * custom dialog and opens a share chooser whose text includes the session's nickname.
 */
package accountui;

import android.content.Intent;
import android.view.View;

import chat.argentina.R;
import chat.argentina.account.AccountActivity;

/** The account screen's buttons: 0 submits the fragment shown, 1 shares the app from the share dialog. */
public class ViewClickListener implements View.OnClickListener {
    private final AccountActivity host;
    private final int code;

    public ViewClickListener(AccountActivity host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        if (code == 0) {
            ((View.OnClickListener) host.fragmentHost.manager.findFragmentByTag(host.fragmentHost.current)).onClick(view);
        } else {
            host.customDialog.dismiss();
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, host.getString(R.string.account_share_text, host.session.getNickname()));
            host.startActivity(Intent.createChooser(share, null));
        }
    }
}
