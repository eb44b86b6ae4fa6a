/*
 * Serves two screens from one layout, logging in or creating an account depending on the tag the
 * fragment was added under. onCreateView reads the tag into create and sets the page title and
 * button label to match. onClick sends the nick and password through the host's send with request
 * code 9 (create) or 8 (log in), plus the message to show if the server refuses.
 */
package chat.argentina.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import accountui.AccountCallbacks;
import chat.argentina.R;

/** LOGIN_FRAGMENT, and VALIDATE_FRAGMENT by its tag: nick and password, logged in or created on submit. */
public class LoginFragment extends Fragment implements View.OnClickListener {
    private EditText nick, password;
    private boolean create;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_login, container, false);
        nick = view.findViewById(R.id.account_nick);
        password = view.findViewById(R.id.account_password);
        // Any tag other than VALIDATE_FRAGMENT, including a null one, gives login mode.
        create = "VALIDATE_FRAGMENT".equals(getTag());
        ((AccountCallbacks) requireActivity()).setPage(create ? R.string.login_create_account : R.string.account_login,
                create ? R.string.account_create_button : R.string.login_button);
        return view;
    }

    /**
     * The nick is trimmed but the password is sent exactly as typed. A refused creation reports
     * the nick as taken, while a refused login reports a wrong password.
     */
    @Override
    public void onClick(View view) {
        ((AccountCallbacks) requireActivity()).send(new AccountRequest(create ? 9 : 8), nick.getText().toString().trim(),
                password.getText().toString(), create ? R.string.account_taken : R.string.login_wrong_password);
    }
}
