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
    static final String[] FRAGMENTS = {"fragment_roomlist", "fragment_tablist", "", "", "fragment_settings", "fragment_web"};
    public final ChatActivity activity;

    public ItemSelectCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(int position) {
        ChatActivity a = activity;
        a.setOverlayVisible(false);
        if (position == 2 || position == 3) {
            HashMap<String, String> ignores = IgnoreUtils.getIgnores(a);
            Collection<String> names = position == 2 ? FriendsUtil.getFavorites(a) : ignores == null ? List.of() : ignores.values();
            Registry.getEventBus().post(new TagEvent(names.toArray(new String[0])));
        } else if (position == 6 && a.session.hasSavedAccount()) {
            // The saved account's status comes from the account server, as the login screen's Log in
            AccountRequest request = new AccountRequest(8);
            request.callback = () -> {
                if (request.result == 0) {
                    a.openAccount(request.account);
                } else {
                    new SnackNotice(a, a.rootView, a.getString(request.result == 1
                            ? R.string.login_wrong_password : R.string.login_server_unreachable), R.color.snack_error, 0);
                }
            };
            request.submit(a.session.getNickname(), a.session.getPassword());
        } else if (position == 6) {
            a.openAccount(new UserAccount(a.session.getNickname(), a.session.getPassword(), "usuario"));
        } else if (position == 7) {
            a.showExitDialog();
        } else {
            a.loadFragment(FRAGMENTS[position]);
        }
    }
}
