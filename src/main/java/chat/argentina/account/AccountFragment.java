/*
 * Builds the signed-in account page for a host activity that must implement AccountCallbacks and
 * supply the current account. The view shows the account's nick and status, and its share and
 * sign-out buttons open the host's dialogs. It also sets the page title and action label. A click
 * passed to this listener switches the host to EDIT_FRAGMENT.
 */
package chat.argentina.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import accountui.AccountCallbacks;
import chat.argentina.R;
import model.UserAccount;

/** ACCOUNT_FRAGMENT: nick and status, share and sign-out buttons; submit edits the profile. */
public class AccountFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // requireActivity throws once the fragment is detached, and the cast fails if the host
        // does not implement AccountCallbacks.
        AccountCallbacks screen = (AccountCallbacks) requireActivity();
        UserAccount account = screen.getAccount();
        ((TextView) view.findViewById(R.id.account_info)).setText(getString(R.string.account_info, account.nick, account.status));
        view.findViewById(R.id.account_share).setOnClickListener(v -> screen.showShareDialog());
        view.findViewById(R.id.account_sign_out).setOnClickListener(v -> screen.showConfirmDialog());
        // The action label names editing, which matches onClick loading EDIT_FRAGMENT.
        screen.setPage(R.string.menu_account, R.string.account_edit);
        return view;
    }

    @Override
    public void onClick(View view) {
        ((AccountCallbacks) requireActivity()).loadFragment("EDIT_FRAGMENT");
    }
}
