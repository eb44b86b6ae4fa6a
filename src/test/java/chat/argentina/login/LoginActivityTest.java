/*
 * Checks the login screen one behaviour per test, each launching LoginActivity through Robolectric
 * with a plain or extra-bearing intent and letting posted work run through the harness's idle.
 * setUp grants the network permissions, stores the welcome flag as accepted and sets the launch
 * counter to 5; a test that needs another case changes these before it launches. The message bar
 * is found by its position under rootLayout, and results are read from the shared session, the
 * harness's account helpers and Robolectric shadows of started activities, permission requests,
 * toasts and notifications.
 */
package chat.argentina.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.account.AccountActivity;
import chat.argentina.account.AccountHarness;
import chat.argentina.chat.ChatActivity;
import session.SessionManager;
import util.AvatarColors;

/** The login screen, each case through LoginActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountHarness {

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // With the flag stored as true no welcome dialog is created, as LaunchTest checks, so only
        // the welcome test removes it.
        session.preferences.edit().putBoolean(app.getString(R.string.key_first_time_splash), true).commit();
        launches(5);
    }

    /**
     * Overwrites the stored counter; the hints test sets 0 once and still expects a different bar
     * on each of three launches, so the screen keeps the count between launches itself.
     */
    private void launches(int count) {
        session.preferences.edit().putInt(app.getString(R.string.key_chatsi_launch_counter_bis), count).commit();
    }

    private LoginActivity launch(Intent intent) {
        // setup() runs the activity through create, start and resume, and idle then lets posted
        // work run, so dialogs and the bar exist before any assertion.
        return idle(Robolectric.buildActivity(LoginActivity.class, intent).setup().get());
    }

    private LoginActivity launch() {
        return launch(new Intent(app, LoginActivity.class));
    }

    /** The message bar on top of the screen: child 0 its title, 2 its buttons (extra, action). */
    private static ViewGroup bar(LoginActivity a) {
        // The bar must be the last child of rootLayout; a view added after it would break every
        // title and button lookup.
        return (ViewGroup) a.rootLayout.getChildAt(a.rootLayout.getChildCount() - 1);
    }

    private static String title(LoginActivity a) {
        return ((TextView) bar(a).getChildAt(0)).getText().toString();
    }

    private static View button(LoginActivity a, int index) {
        // Tests use index 1 for the action (permission request, notification settings) and 0 for
        // the extra button that opens the account screen.
        return ((ViewGroup) bar(a).getChildAt(2)).getChildAt(index);
    }

    @Test
    public void welcomeDialogAcceptStoresTheFlagDeclineLeaves() {
        String key = app.getString(R.string.key_first_time_splash);
        // Removing the key undoes setUp, so this launch acts as a fresh install and shows the
        // welcome dialog.
        session.preferences.edit().remove(key).commit();
        LoginActivity declined = launch();
        declined.welcomeDialog.findViewById(R.id.decline_welcome_dialog).performClick();
        assertTrue(declined.isFinishing());
        // Declining finishes the screen and leaves the key absent, which reads as the default
        // false.
        assertFalse(session.preferences.getBoolean(key, false));

        // With the key still absent the dialog shows again; accepting dismisses it and stores
        // true.
        LoginActivity accepted = launch();
        accepted.welcomeDialog.findViewById(R.id.accept_welcome_dialog).performClick();
        assertFalse(accepted.welcomeDialog.isShowing());
        assertTrue(session.preferences.getBoolean(key, false));
    }

    @Test
    public void firstThreeLaunchesShowTheirHints() throws Exception {
        launches(0);
        LoginActivity first = launch();
        assertEquals(app.getString(R.string.msgbar_title_settings_have_changed), title(first));
        // The first launch also starts device registration, announced by the registering toast.
        assertEquals(app.getString(R.string.registering), ShadowToast.getTextOfLatestToast());
        // The registration's callback asks for the notification permission.
        until(() -> shadowOf(first).getLastRequestedPermission() != null);
        // The server side keeps device.ID mapped to the posted time, as AccountServer's register
        // branch does, so the session's first-launch time must match the entry under this device's
        // id.
        assertEquals(session.getString(R.string.key_first_launch_time),
                stored().getProperty("device." + session.getString(R.string.key_device_id)));

        LoginActivity second = launch();
        assertEquals(app.getString(R.string.msgbar_title_no_notifications), title(second));
        // The action asks for POST_NOTIFICATIONS with request code 101, and the test only looks
        // after after(1000), so the request is expected to come after a delay.
        button(second, 1).performClick();
        after(1000);
        assertEquals(101, shadowOf(second).getLastRequestedPermission().requestCode);
        // Robolectric never answers a permission request, so the result is fed by hand; 0 is
        // PERMISSION_GRANTED, which must store notifications as enabled.
        second.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        assertTrue(session.preferences.getBoolean(app.getString(R.string.key_notifications_enabled), false));

        assertEquals(app.getString(R.string.msgbar_title_tip), title(launch()));
    }

    @Test
    public void notificationsOffBarOpensTheirSettings() {
        // Counter 1 with the permission granted but notifications off at the NotificationManager
        // gives the channel variant of the bar, not the permission request a plain second launch
        // shows.
        launches(1);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        LoginActivity a = launch();
        assertEquals(app.getString(R.string.msgbar_title_no_notifications_channel), title(a));
        button(a, 1).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void promotionShowsUntilItsSwitchButtonIsUsed() {
        launches(10);
        LoginActivity a = launch();
        // At counter 10 a blocking dialog is shown; its switch button dismisses it and starts an
        // ACTION_VIEW intent.
        a.blockingDialog.findViewById(R.id.bt_switch).performClick();
        assertFalse(a.blockingDialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        launches(20);
        // After the switch was used, a later launch at counter 20 must leave blockingDialog null,
        // not just hidden.
        assertNull(launch().blockingDialog);
    }

    @Test
    public void avatarGridShowsTheThemePaletteAndAPickIsStored() {
        LoginActivity a = launch();
        a.avatarImage.performClick();
        // Lets the work the click posted run, so avatarDialog and its grid exist before lookup.
        idle(a);
        RecyclerView grid = a.avatarDialog.findViewById(R.id.rv_channels);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(AvatarColors.lightColors.size(), grid.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null for a holder not yet laid out, which is
        // another reason for the idle above; position 1 must paint pink's light color.
        View swatch = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(AvatarColors.lightColorFor("pink"), ((ColorDrawable) swatch.getBackground()).getColor());
        swatch.performClick();
        // The pick is stored by its color name, not its int, and closes the dialog.
        assertEquals("pink", session.getAvatar());
        assertFalse(a.avatarDialog.isShowing());
    }

    @Test
    public void nicknameEntersTheChatAndAnEmptyOneIsRefused() {
        LoginActivity a = launch();
        // An empty nick only shows a snackbar; the progress overlay stays GONE.
        a.guestButton.performClick();
        assertEquals(app.getString(R.string.login_nick_empty), snack(a));
        assertEquals(View.GONE, a.progressOverlay.getVisibility());

        // The trailing space is trimmed: "Pepe " is stored as "Pepe".
        a.nickInput.setText("Pepe ");
        a.guestButton.performClick();
        assertEquals(View.VISIBLE, a.progressOverlay.getVisibility());
        // After 1500 ms the session holds the nick, the channel list stored encoded (decoding to
        // "#argentina") and the quit message "Leaving"; the chat screen only starts after a
        // further 6000 ms.
        after(1500);
        assertEquals("Pepe", session.getNickname());
        assertEquals("#argentina", SessionManager.decode(session.getString(R.string.key_channels)));
        assertEquals("Leaving", session.getQuitMessage());
        after(6000);
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInWithTheServersAnswer() throws Exception {
        // The second argument matches AccountServer's status values: hugo is a plain user and gus
        // is banned, while the locally saved password for hugo is wrong.
        account("hugo", "usuario");
        account("gus", "ban");
        session.saveAccount("hugo", "bad");
        LoginActivity wrong = launch();
        // A saved account locks the nickname field, and the login button sends it to the server
        // instead.
        assertFalse(wrong.nickInput.isEnabled());
        wrong.loginButton.performClick();
        // until polls for the snackbar view because the server's answer arrives later than the
        // click.
        until(() -> wrong.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(app.getString(R.string.login_wrong_password), snack(wrong));

        session.saveAccount("gus", "secret");
        LoginActivity banned = launch();
        banned.loginButton.performClick();
        until(() -> shadowOf(banned).peekNextStartedActivity() != null);
        // A banned account starts another screen rather than the chat, and that screen, opened
        // through the harness, shows account_banned.
        assertEquals(app.getString(R.string.account_banned), snack(open(shadowOf(banned).getNextStartedActivity())));

        session.removeAccount();
        LoginActivity a = launch(); // "gus" unlocked; "hugo" is then created on the account screen
        // The account is saved only after the launch, so the click must read the session at press
        // time; a correct password then queues the two NS commands, GHOST before IDENTIFY, with
        // nick and password.
        session.saveAccount("hugo", "secret");
        a.loginButton.performClick();
        until(() -> a.progressOverlay.getVisibility() == View.VISIBLE);
        after(1500);
        assertEquals(Arrays.asList("NS GHOST hugo secret", "NS IDENTIFY hugo secret"), Chatsi.getInstance().pendingCommands);
    }

    @Test
    public void removingTheSavedAccountAsksThenUnlocksTheField() {
        session.saveAccount("ivan", "pw");
        LoginActivity a = launch();
        a.clearIcon.performClick();
        // clearIcon and clearContainer both open the same confirmDialog; the negative button keeps
        // the account.
        a.confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(a);
        assertTrue(session.hasSavedAccount());
        a.clearContainer.performClick();
        a.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(a);
        assertFalse(session.hasSavedAccount());
        // Confirming removes the account, unlocks the field and hides the clear icon.
        assertTrue(a.nickInput.isEnabled());
        assertEquals(View.GONE, a.clearIcon.getVisibility());
    }

    @Test
    public void registerButtonOpensAccountCreation() {
        LoginActivity a = launch();
        a.registerButton.performClick();
        // The account screen, opened through the harness, must start on its VALIDATE_FRAGMENT.
        assertEquals("VALIDATE_FRAGMENT", open(shadowOf(a).getNextStartedActivity()).fragmentHost.current);
    }

    @Test
    public void accountNeededBarOpensTheAccountScreenAndItsLoginLocksTheField() {
        // The account.needed extra puts the account-required subtitle in the bar's child 1.
        LoginActivity a = launch(new Intent(app, LoginActivity.class).putExtra("account.needed", true));
        assertEquals(app.getString(R.string.msgbar_subtitle_error_account_required),
                ((TextView) bar(a).getChildAt(1)).getText().toString());
        button(a, 0).performClick();
        Intent account = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        session.saveAccount("juan", "pw");
        // -1 is Activity.RESULT_OK; with account.login true the screen reads the account saved
        // meanwhile, locking the field with "juan".
        shadowOf(a).receiveResult(account, -1, new Intent().putExtra("account.login", true));
        assertFalse(a.nickInput.isEnabled());
        assertEquals("juan", a.nickInput.getText().toString());
        session.removeAccount(); // signed out on the account screen
        // 0 is RESULT_CANCELED with no data, yet the field still unlocks, so it follows the
        // session's account even on a cancelled result.
        shadowOf(a).receiveResult(account, 0, null);
        assertTrue(a.nickInput.isEnabled());
    }

    @Test
    public void backTwiceClosesTheDialogsAndLeaves() {
        LoginActivity a = launch();
        // The first back press only shows the exit snackbar.
        a.onBackPressed();
        assertEquals(app.getString(R.string.exit_text), snack(a));
        assertFalse(a.isFinishing());
        a.avatarImage.performClick();
        // With the avatar dialog open, the second press dismisses it and still counts, so the
        // activity finishes after 700 ms.
        a.onBackPressed();
        assertFalse(a.avatarDialog.isShowing());
        after(700);
        assertTrue(a.isFinishing());
    }
}
