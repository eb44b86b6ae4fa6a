/*
 * Runs one account-screen action picked by its code. Code 24 casts value to FileItem and hands it
 * to the fragment tagged EDIT_FRAGMENT, which must already be added; every other code reads value
 * as a fragment name and puts that fragment in the container.
 */
package accountui;

import androidx.fragment.app.Fragment;

import app.FragmentHost;
import chat.argentina.account.AccountActivity;
import chat.argentina.account.AccountFragment;
import chat.argentina.account.EditFragment;
import chat.argentina.account.LoginFragment;
import files.FileItem;

/** Account-screen UI actions: 24 gives the picked picture to the edit fragment, 25 shows a fragment by name. */
public class FragmentTask implements Runnable {
    private final int code;
    private final AccountActivity host;
    private final Object value;

    public FragmentTask(int code, AccountActivity host, Object value, boolean unused) {
        this.code = code;
        this.host = host;
        this.value = value;
    }

    @Override
    public void run() {
        FragmentHost fragments = host.fragmentHost;
        if (code == 24) {
            ((EditFragment) fragments.manager.findFragmentByTag("EDIT_FRAGMENT")).setPicture((FileItem) value);
        } else {
            String name = (String) value;
            // Any name other than the two tested opens a new login fragment.
            Fragment fragment = name.equals("EDIT_FRAGMENT") ? new EditFragment()
                    : name.equals("ACCOUNT_FRAGMENT") ? new AccountFragment() : new LoginFragment();
            // current is set before commit, so ViewClickListener sends submit clicks to the
            // fragment with this tag; replace adds no back-stack entry, unlike FragmentHost.add.
            fragments.current = name;
            fragments.manager.beginTransaction().replace(fragments.container.getId(), fragment, name).commit();
        }
    }
}
