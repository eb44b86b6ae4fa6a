package chat.argentina.chatscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adapters.IconGridAdapter;
import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.account.AccountActivity;
import chat.argentina.chat.ChatActivity;
import events.MessageLongClickEvent;
import friends.FriendsUtil;
import model.*;
import prefs.IgnoreUtils;
import store.Registry;

/** The chat screen's jobs C4 to C8 and C11 against ngircd, as "ana" with "bob" beside her. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    static final UserInfo BOB = new UserInfo("bob", "1234567890123", 3, 0);
    ScreenHarness h;
    ChatActivity a;

    @Before
    public void open() throws Exception {
        h = new ScreenHarness();
        a = h.open();
    }

    @After
    public void close() throws Exception {
        h.close();
    }

    View fragment(String tag) {
        ScreenHarness.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    static ListView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.fragment_list);
    }

    /** Taps the profile option of the code. */
    void option(int code) {
        ListView options = a.profileDialog.findViewById(R.id.options_list);
        for (int i = 0; i < options.getCount(); i++) {
            if (((OptionItem) options.getItemAtPosition(i)).code == code) {
                options.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(code);
    }

    void profileOfBob() {
        ScreenHarness.waitFor(() -> a.profileDialog != null && a.profileDialog.isShowing()
                && "bob".equals(((TextView) a.profileDialog.findViewById(R.id.dialog_title)).getText().toString()));
    }

    /** C4 */
    @Test
    public void roomsListedJoinedAndLeft() {
        a.roomButton.performClick();
        ScreenHarness.waitFor(() -> a.roomListFragment != null && list(a.roomListFragment).getCount() == 3); // with &SERVER
        ListView rooms = list(a.roomListFragment);
        int amigos = 0;
        while (!rooms.getItemAtPosition(amigos).toString().startsWith("#amigos")) {
            amigos++;
        }
        assertEquals("#amigos  Charla entre amigos", rooms.getItemAtPosition(amigos));
        rooms.performItemClick(null, amigos, 0);
        ScreenHarness.waitFor(() -> a.chatClient.getConversation("#amigos") != null);
        assertTrue(Registry.getChannels(a).contains("amigos"));
        assertNull(a.roomListFragment);
        a.dialogsButton.performClick();
        ListView tabs = fragment("fragment_tablist").findViewById(R.id.fragment_list);
        assertEquals("#amigos", tabs.getItemAtPosition(2));
        tabs.getOnItemLongClickListener().onItemLongClick(tabs, null, 2, 0);
        ScreenHarness.waitFor(() -> a.chatClient.getConversation("#amigos") == null);
        assertFalse(Registry.getChannels(a).contains("amigos"));
    }

    /** C5 */
    @Test
    public void userListProfileOptionsAndServerList() throws Exception {
        h.send("JOIN #argentina");
        h.expect(" 366 ");
        a.userButton.performClick();
        ScreenHarness.waitFor(() -> a.userListFragment != null && list(a.userListFragment).getCount() == 2);
        ListView users = list(a.userListFragment);
        users.performItemClick(null, users.getItemAtPosition(0).equals("bob") ? 0 : 1, 0);
        profileOfBob();
        option(17);
        assertTrue(h.expect("PRIVMSG bob :\u0001VERSION").startsWith(":ana!"));
        a.showServerList(new String[]{"bob"});
        ((ListView) a.serverDialog.findViewById(R.id.server_list)).performItemClick(null, 0, 0);
        profileOfBob();
        option(11);
        assertEquals("bob ", a.messageInput.getText().toString());
    }

    /** C6 */
    @Test
    public void privateChatDeniedWhenOffElseOpened() throws Exception {
        a.themeManager.preferences.edit().putBoolean(a.getString(R.string.key_private_chats), false).commit();
        a.showProfileDialog("#argentina", BOB);
        option(10);
        assertNull(a.chatClient.getConversation("bob"));
        a.themeManager.preferences.edit().putBoolean(a.getString(R.string.key_private_chats), true).commit();
        a.showProfileDialog("#argentina", BOB);
        option(10);
        assertEquals("bob", a.pagerAdapter.pages.get(a.viewPager.getCurrentItem()).getName());
        a.messageInput.setText("hola");
        a.sendButton.performClick();
        assertTrue(h.expect("PRIVMSG bob :hola").startsWith(":ana!"));
    }

    /** C7 */
    @Test
    public void favouritesAndIgnores() throws Exception {
        a.showProfileDialog("#argentina", BOB);
        option(15);
        assertEquals("[\"bob\"]", a.getSharedPreferences("FAVORITES", 0).getString("Favorite_User", null));
        ((IconGridAdapter) ((RecyclerView) a.findViewById(R.id.menu_grid)).getAdapter()).callback.onItemSelected(2);
        assertEquals("bob", ((ListView) a.serverDialog.findViewById(R.id.server_list)).getItemAtPosition(0));
        a.showProfileDialog("#argentina", BOB);
        option(16);
        assertFalse(FriendsUtil.isFavorite(a, "bob"));
        a.showProfileDialog("#argentina", BOB);
        option(12);
        assertEquals("bob", IgnoreUtils.getIgnores(a).get("1234567890123"));
        h.send("JOIN #argentina", "PRIVMSG #argentina :spam", "PRIVMSG ana :hola");
        ScreenHarness.waitFor(() -> a.chatClient.getConversation("bob") != null);
        adapters.ConversationAdapter page = a.chatClient.getConversation("#argentina").page.getAdapter();
        ChatMessage spam = page.items.get(page.items.size() - 1);
        assertEquals("spam", spam.text);
        assertFalse(page.visibleItems.contains(spam));
        a.showProfileDialog("#argentina", BOB);
        a.friendDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenHarness.waitFor(() -> !IgnoreUtils.isIgnored(a, "1234567890123"));
        a.showProfileDialog("#argentina", new UserInfo("carl", "", 1, 0));
        option(12);
        assertTrue(IgnoreUtils.getIgnores(a).isEmpty());
    }

    /** C8 */
    @Test
    public void settingsAndWebFragments() {
        a.settingsButton.performClick();
        View v = fragment("fragment_settings");
        ((SeekBar) v.findViewById(R.id.text_size)).setProgress(10);
        assertEquals(20, Chatsi.settings.getTextSize());
        assertEquals(20f, a.messageInput.getTextSize(), 0.1f);
        ((CompoundButton) v.findViewById(R.id.private_switch)).setChecked(false);
        assertFalse(a.themeManager.preferences.getBoolean(a.getString(R.string.key_private_chats), true));
        ((CompoundButton) v.findViewById(R.id.notifications_switch)).setChecked(true);
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        v.findViewById(R.id.battery_button).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        v.findViewById(R.id.fragment_back).performClick();
        ScreenHarness.waitFor(() -> a.getSupportFragmentManager().getFragments().isEmpty());
        a.loadFragment("fragment_web");
        WebView web = fragment("fragment_web").findViewById(R.id.web_view);
        assertEquals(a.getString(R.string.web_url), shadowOf(web).getLastLoadedUrl());
        a.dialogsButton.performClick();
        ((ListView) fragment("fragment_tablist").findViewById(R.id.fragment_list)).performItemClick(null, 0, 0);
        assertEquals("status", a.chatClient.currentName);
    }

    /** C11 */
    @Test
    public void reportAndAccountScreen() throws Exception {
        h.send("JOIN #reports");
        h.expect(" 366 ");
        Registry.getEventBus().post(new MessageLongClickEvent("bob", "mira www.example.com"));
        assertEquals("http://www.example.com", shadowOf(a).getNextStartedActivity().getDataString());
        Registry.getEventBus().post(new MessageLongClickEvent("bob", "sos un tonto"));
        assertEquals("sos un tonto", ((TextView) a.editNoteDialog.findViewById(R.id.note_text)).getText().toString());
        a.showEditNoteDialog("bob", "");
        a.editNoteDialog.findViewById(R.id.note_send_button).performClick();
        assertTrue(a.editNoteDialog.isShowing());
        ((TextView) a.editNoteDialog.findViewById(R.id.note_edit)).setText("insulta");
        a.editNoteDialog.findViewById(R.id.note_send_button).performClick();
        assertFalse(a.editNoteDialog.isShowing());
        assertTrue(h.expect("PRIVMSG #reports").endsWith(":REPORT bob: Spam: insulta"));
        a.profileButton.performClick();
        Intent account = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("ana", ((UserAccount) account.getParcelableExtra("my.account")).nick);
        shadowOf(a).receiveResult(account, -1, new Intent().putExtra("account.login", true));
        assertTrue(a.chatClient.quitting);
    }
}
