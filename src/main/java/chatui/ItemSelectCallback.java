/*
 * Maps a tapped position of the menu grid to an action, hiding the overlay first. Positions 2 and
 * 3 post a TagEvent with the favourite or ignored names. Position 6 opens the account, and a saved
 * account is first checked with an AccountRequest. Position 7 asks to exit, and the remaining
 * positions load a fragment by its tag from FRAGMENTS. LongClickListener also calls
 * onItemSelected, with positions 2 and 3.
 */
package chatui;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import chat.argentina.account.AccountRequest;

import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import events.TagEvent;
import friends.FriendsUtil;
import model.UserAccount;
import pages.SnackNotice;
import prefs.IgnoreUtils;
import store.Registry;

/** The menu grid: rooms, chats, favourites, ignored (both in the server-list dialog), settings, web, account, exit. */
public class ItemSelectCallback {
    /**
     * Indexed by grid position, but only positions 0, 1, 4 and 5 reach it. The entries at 2 and 3
     * are empty because those positions are handled before loadFragment.
     */
    static final String[] FRAGMENTS = {"fragment_roomlist", "fragment_tablist", "", "", "fragment_settings", "fragment_web"};
    public final ChatActivity activity;

    public ItemSelectCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(int position) {
        activity.setOverlayVisible(false);
        if (position == 2 || position == 3) {
            HashMap<String, String> ignores = IgnoreUtils.getIgnores(activity);
            // For position 3 a null ignore map becomes an empty list, so the TagEvent carries an
            // empty array instead of failing.
            Collection<String> names = position == 2 ? FriendsUtil.getFavorites(activity) : ignores == null ? List.of() : ignores.values();
            Registry.getEventBus().post(new TagEvent(names.toArray(new String[0])));
        } else if (position == 6 && activity.session.hasSavedAccount()) {
            // The saved account's status comes from the account server, as the login screen's Log in
            AccountRequest request = new AccountRequest(8);
            // result 0 opens request.account, 1 shows the wrong-password snack, and any other
            // value shows the server-unreachable snack.
            request.callback = () -> {
                if (request.result == 0) {
                    activity.openAccount(request.account);
                } else {
                    new SnackNotice(activity, activity.rootView, activity.getString(request.result == 1
                            ? R.string.login_wrong_password : R.string.login_server_unreachable), R.color.snack_error, 0);
                }
            };
            // The callback is assigned before submit, so it is in place when the request finishes.
            request.submit(activity.session.getNickname(), activity.session.getPassword());
        } else if (position == 6) {
            // Without a saved account, the account is built locally from the session's nickname
            // and password.
            activity.openAccount(new UserAccount(activity.session.getNickname(), activity.session.getPassword(), "usuario"));
        } else if (position == 7) {
            activity.showExitDialog();
        } else {
            activity.loadFragment(FRAGMENTS[position]);
        }
    }
}
