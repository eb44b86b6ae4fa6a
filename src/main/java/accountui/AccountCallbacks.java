/*
 * Declares what the account fragments call on their screen. The default methods cast this to
 * AccountActivity, so an implementing class has to be that activity or a subclass, or they throw
 * ClassCastException. send runs one account request: it hides the keyboard, shows the loading
 * overlay, sets a callback on the request and only then submits it.
 */
package accountui;

import chat.argentina.account.AccountRequest;

import chat.argentina.R;
import chat.argentina.account.AccountActivity;
import model.UserAccount;
import pages.SnackNotice;

/** What the account fragments call on the account screen, AccountActivity. */
public interface AccountCallbacks {
    void loadFragment(String fragmentName);

    void openGallery();

    void showShareDialog();

    void showConfirmDialog();

    void hideKeyboard();

    void setLoadingVisible(boolean visible, boolean showText);

    default UserAccount getAccount() {
        return ((AccountActivity) this).account;
    }

    /** Sets the title and the submit button's text. */
    default void setPage(int title, int button) {
        AccountActivity screen = (AccountActivity) this;
        screen.titleView.setText(title);
        screen.submitButton.setText(button);
        screen.submitButton.setVisibility(android.view.View.VISIBLE);
    }

    default void showError(int message) {
        AccountActivity screen = (AccountActivity) this;
        new SnackNotice(screen, screen.rootLayout, screen.getString(message), R.color.snack_error, 0);
    }

    /** Sends the request under the loading overlay; an accepted account is saved and routed by status as onCreate does. */
    default void send(AccountRequest request, String nick, String password, int refused, String... fields) {
        AccountActivity screen = (AccountActivity) this;
        hideKeyboard();
        setLoadingVisible(true, true);
        // The callback is in place before submit, and it hides the overlay before any outcome is
        // handled.
        request.callback = () -> {
            setLoadingVisible(false, false);
            if (request.result != 0) {
                // Result 2 shows the unreachable-server message; any other non-zero result shows
                // the caller's refused message.
                showError(request.result == 2 ? R.string.login_server_unreachable : refused);
                return;
            }
            UserAccount account = screen.account = request.account;
            screen.session.saveAccount(account.nick, account.password);
            // Status is compared ignoring case: ban shows an error and stays put, new opens the
            // edit fragment, anything else the account fragment.
            if (account.status.equalsIgnoreCase("ban")) {
                showError(R.string.account_banned);
            } else {
                loadFragment(account.status.equalsIgnoreCase("new") ? "EDIT_FRAGMENT" : "ACCOUNT_FRAGMENT");
            }
        };
        request.submit(nick, password, fields);
    }
}
