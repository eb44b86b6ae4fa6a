package chat.argentina.chatscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import chat.argentina.account.AccountRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.account.AccountActivity;
import chat.argentina.chat.ChatHarness;
import events.MessageLongClickEvent;
import friends.FriendsUtil;
import model.*;
import prefs.IgnoreUtils;
import store.Registry;

/** The chat screen against ngircd, as "ana" with "bob" beside her. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends ChatHarness {
    final UserInfo bob = new UserInfo("bob"), carl = new UserInfo("carl");

    View fragment(String tag) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).requireView();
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
        waitFor(() -> a.profileDialog != null && a.profileDialog.isShowing()
                && "bob".equals(((TextView) a.profileDialog.findViewById(R.id.dialog_title)).getText().toString()));
    }

    @Test
    public void roomsListedJoinedAndLeft() {
        a.roomButton.performClick();
        ListView rooms = fragment("fragment_roomlist").findViewById(R.id.fragment_list);
        waitFor(() -> rooms.getCount() == 4); // with &SERVER
        int amigos = 0;
        while (!rooms.getItemAtPosition(amigos).toString().startsWith("#amigos")) {
            amigos++;
        }
        assertEquals("#amigos  Charla entre amigos", rooms.getItemAtPosition(amigos));
        rooms.performItemClick(null, amigos, 0);
        waitFor(() -> a.chatClient.getConversation("#amigos") != null);
        assertTrue(Registry.getChannels(a).contains("amigos"));
        assertNull(a.roomListFragment);
        a.dialogsButton.performClick();
        ListView tabs = fragment("fragment_tablist").findViewById(R.id.fragment_list);
        assertEquals("#amigos", tabs.getItemAtPosition(2));
        tabs.getOnItemLongClickListener().onItemLongClick(tabs, null, 2, 0);
        waitFor(() -> a.chatClient.getConversation("#amigos") == null);
        assertFalse(Registry.getChannels(a).contains("amigos"));
    }

    @Test
    public void userListProfileOptionsAndServerList() throws Exception {
        Conversation room = a.chatClient.getConversation("#argentina");
        BooleanSupplier listed = () -> room.users.size() == 2 && room.users.stream().allMatch(u -> !u.userId.isEmpty());
        waitFor(listed); // the join's NAMES and WHO
        ArrayList<UserInfo> joined = room.users;
        a.userButton.performClick();
        a.userButton.performClick(); // two NAMES before WHO answers make one list each
        waitFor(() -> room.users != joined && listed.getAsBoolean());
        ListView users = fragment("fragment_userlist").findViewById(R.id.fragment_list);
        waitFor(() -> users.getCount() == 2);
        users.performItemClick(null, users.getItemAtPosition(0).equals("bob") ? 0 : 1, 0);
        profileOfBob();
        option(17);
        assertTrue(expect("PRIVMSG bob :\u0001VERSION").startsWith(":ana!"));
        a.showServerList(new String[]{"bob"});
        ((ListView) a.serverDialog.findViewById(R.id.server_list)).performItemClick(null, 0, 0);
        profileOfBob();
        option(11);
        assertEquals("bob ", a.messageInput.getText().toString());
    }

    @Test
    public void privateChatOpenedOrDeniedWhenOff() throws Exception {
        a.showProfileDialog("#argentina", bob);
        option(10);
        assertEquals("bob", a.pagerAdapter.pages.get(a.viewPager.getCurrentItem()).getName());
        a.messageInput.setText("hola");
        a.sendButton.performClick();
        assertTrue(expect("PRIVMSG bob :hola").startsWith(":ana!"));
        a.session.preferences.edit().putBoolean(a.getString(R.string.key_private_chats), false).commit();
        a.showProfileDialog("#argentina", carl);
        option(10);
        assertNull(a.chatClient.getConversation("carl"));
    }

    @Test
    public void favouritesAndIgnores() throws Exception {
        bob.userId = "7";
        a.showProfileDialog("#argentina", bob);
        option(15);
        assertEquals("[\"bob\"]", a.getSharedPreferences("FAVORITES", 0).getString("Favorite_User", null));
        a.userButton.performLongClick();
        assertEquals("bob", ((ListView) a.serverDialog.findViewById(R.id.server_list)).getItemAtPosition(0));
        a.showProfileDialog("#argentina", bob);
        option(16);
        assertFalse(FriendsUtil.isFavorite(a, "bob"));
        a.showProfileDialog("#argentina", bob);
        option(12);
        assertEquals("bob", IgnoreUtils.getIgnores(a).get("7"));
        send("PRIVMSG #argentina :spam", "PRIVMSG ana :hola");
        waitFor(() -> a.chatClient.getConversation("bob") != null);
        adapters.ConversationAdapter page = a.chatClient.getConversation("#argentina").page.getAdapter();
        ChatMessage spam = page.items.get(page.items.size() - 1);
        assertEquals("spam", spam.text);
        assertFalse(page.visibleItems.contains(spam));
        a.showProfileDialog("#argentina", bob);
        a.friendDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !IgnoreUtils.isIgnored(a, "7"));
        a.showProfileDialog("#argentina", carl);
        option(12);
        assertTrue(IgnoreUtils.getIgnores(a).isEmpty());
    }

    @Test
    public void settingsAndWebFragments() {
        a.settingsButton.performClick();
        View v = fragment("fragment_settings");
        ((SeekBar) v.findViewById(R.id.text_size)).setProgress(10);
        assertEquals(20, Chatsi.settings.getTextSize());
        assertEquals(20f, a.messageInput.getTextSize(), 0.1f);
        ((CompoundButton) v.findViewById(R.id.private_switch)).setChecked(false);
        assertFalse(a.session.preferences.getBoolean(a.getString(R.string.key_private_chats), true));
        ((CompoundButton) v.findViewById(R.id.notifications_switch)).setChecked(true);
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        v.findViewById(R.id.battery_button).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        v.findViewById(R.id.fragment_back).performClick();
        waitFor(() -> a.getSupportFragmentManager().getFragments().isEmpty());
        a.loadFragment("fragment_web");
        WebView web = fragment("fragment_web").findViewById(R.id.web_view);
        assertEquals(a.getString(R.string.web_url), shadowOf(web).getLastLoadedUrl());
        a.dialogsButton.performClick();
        ((ListView) fragment("fragment_tablist").findViewById(R.id.fragment_list)).performItemClick(null, 0, 0);
        assertEquals("status", a.chatClient.currentName);
        a.settingsButton.performClick();
        ((CompoundButton) fragment("fragment_settings").findViewById(R.id.dark_switch)).setChecked(true);
        waitFor(() -> controller.get() != a);
        assertTrue((a = controller.get()).darkMode);
    }

    @Test
    public void reportAndAccountScreen() throws Exception {
        // the Account item of a saved account: the account server's answer decides
        AccountServer accounts = new AccountServer(0, Files.createTempFile("accounts", "").toFile());
        a.session.preferences.edit().putString("account_server_url", "http://127.0.0.1:" + accounts.server.getAddress().getPort() + "/").commit();
        AccountRequest.send(a, "create", "nick", "ana", "password", "secret");
        a.session.saveAccount("ana", "mal");
        a.profileButton.performClick();
        waitFor(() -> a.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(a.getString(R.string.login_wrong_password), ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        a.session.saveAccount("ana", "secret");
        a.profileButton.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertEquals("new", ((UserAccount) shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra("my.account")).status);
        accounts.server.stop(0);
        a.session.removeAccount();
        send("JOIN #reports");
        expect(" 366 ");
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
        assertTrue(expect("PRIVMSG #reports").endsWith(":REPORT bob: Spam: insulta"));
        a.profileButton.performClick();
        Intent account = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("ana", ((UserAccount) account.getParcelableExtra("my.account")).nick);
        shadowOf(a).receiveResult(account, -1, new Intent().putExtra("account.login", true));
        assertTrue(a.chatClient.quitting);
    }
}
