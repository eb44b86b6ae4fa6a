package chat.argentina.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.m_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.account.AccountActivity;
import chat.argentina.chat.ChatActivity;
import session.SessionManager;
import util.AvatarColors;

/** The login screen's jobs L2-L10, each through LoginActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0, new File(Files.createTempDirectory("accounts").toFile(), "accounts"));
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        session.preferences.edit().putBoolean(app.getString(R.string.key_first_time_splash), true)
                .putString("account_server_url", "http://127.0.0.1:" + server.server.getAddress().getPort() + "/").commit();
        launches(5);
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    private void launches(int count) {
        session.preferences.edit().putInt(app.getString(R.string.key_chatsi_launch_counter_bis), count).commit();
    }

    private static LoginActivity idle(LoginActivity a) {
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private LoginActivity launch(Intent intent) {
        return idle(Robolectric.buildActivity(LoginActivity.class, intent).setup().get());
    }

    private LoginActivity launch() {
        return launch(new Intent(app, LoginActivity.class));
    }

    private static void after(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The message bar on top of the screen: child 0 its title, 2 its buttons (extra, action). */
    private static ViewGroup bar(LoginActivity a) {
        return (ViewGroup) a.rootLayout.getChildAt(a.rootLayout.getChildCount() - 1);
    }

    private static String title(LoginActivity a) {
        return ((TextView) bar(a).getChildAt(0)).getText().toString();
    }

    private static View button(LoginActivity a, int index) {
        return ((ViewGroup) bar(a).getChildAt(2)).getChildAt(index);
    }

    private static String snack(LoginActivity a) {
        idle(a);
        return ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private String started(LoginActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void welcomeDialogAcceptStoresTheFlagDeclineLeaves() {
        String key = app.getString(R.string.key_first_time_splash);
        session.preferences.edit().remove(key).commit();
        LoginActivity declined = launch();
        declined.welcomeDialog.findViewById(R.id.decline_welcome_dialog).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(session.preferences.getBoolean(key, false));

        LoginActivity accepted = launch();
        accepted.welcomeDialog.findViewById(R.id.accept_welcome_dialog).performClick();
        assertFalse(accepted.welcomeDialog.isShowing());
        assertTrue(session.preferences.getBoolean(key, false));
    }

    @Test
    public void firstThreeLaunchesShowTheirHints() {
        launches(0);
        LoginActivity first = launch();
        assertEquals(app.getString(R.string.msgbar_title_settings_have_changed), title(first));
        assertEquals(app.getString(R.string.registering), ShadowToast.getTextOfLatestToast());
        assertFalse(session.getString(R.string.key_first_launch_time).isEmpty());

        LoginActivity second = launch();
        assertEquals(app.getString(R.string.msgbar_title_no_notifications), title(second));
        button(second, 1).performClick();
        after(1000);
        assertEquals(101, shadowOf(second).getLastRequestedPermission().requestCode);
        second.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        assertTrue(session.preferences.getBoolean(app.getString(R.string.key_notifications_enabled), false));

        assertEquals(app.getString(R.string.msgbar_title_tip), title(launch()));
    }

    @Test
    public void notificationsOffBarOpensTheirSettings() {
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
        a.blockingDialog.findViewById(R.id.bt_switch).performClick();
        assertFalse(a.blockingDialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        launches(20);
        assertNull(launch().blockingDialog);
    }

    @Test
    public void avatarGridShowsTheThemePaletteAndAPickIsStored() {
        LoginActivity a = launch();
        idle(a).avatarImage.performClick();
        idle(a);
        RecyclerView grid = a.channelDialog.findViewById(R.id.rv_channels);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(AvatarColors.lightColors.size(), grid.getAdapter().getItemCount());
        View swatch = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(AvatarColors.lightColorFor("pink"), ((ColorDrawable) swatch.getBackground()).getColor());
        swatch.performClick();
        assertEquals("pink", session.getAvatar());
        assertFalse(a.channelDialog.isShowing());
    }

    @Test
    public void nicknameEntersTheChatAndAnEmptyOneIsRefused() {
        LoginActivity a = launch();
        a.guestButton.performClick();
        assertEquals(app.getString(R.string.login_nick_empty), snack(a));
        assertEquals(View.GONE, a.progressOverlay.getVisibility());

        a.nickInput.setText("Pepe ");
        a.guestButton.performClick();
        assertEquals(View.VISIBLE, a.progressOverlay.getVisibility());
        after(1500);
        assertEquals("Pepe", session.getNickname());
        assertEquals("#argentina", SessionManager.decode(session.getString(R.string.key_channels)));
        assertEquals("Leaving", session.getQuitMessage());
        after(6000);
        assertEquals(ChatActivity.class.getName(), started(a));
    }

    @Test
    public void savedAccountLogsInWithTheServersAnswer() throws Exception {
        m_2.send(app, "create", "nick", "hugo", "password", "pw");
        m_2.send(app, "profile", "nick", "hugo", "password", "pw");
        session.saveAccount("hugo", "bad");
        LoginActivity wrong = launch();
        assertFalse(wrong.nickInput.isEnabled());
        wrong.loginButton.performClick();
        until(() -> wrong.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(app.getString(R.string.login_wrong_password), snack(wrong));

        session.saveAccount("hugo", "pw");
        LoginActivity a = launch();
        a.loginButton.performClick();
        until(() -> a.progressOverlay.getVisibility() == View.VISIBLE);
        after(1500);
        assertEquals(Arrays.asList("NS GHOST hugo pw", "NS IDENTIFY hugo pw"), Chatsi.getInstance().pendingCommands);
        after(6000);
        assertEquals(ChatActivity.class.getName(), started(a));
    }

    @Test
    public void removingTheSavedAccountAsksThenUnlocksTheField() {
        session.saveAccount("ivan", "pw");
        LoginActivity a = launch();
        a.clearIcon.performClick();
        a.confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(a);
        assertTrue(session.hasSavedAccount());
        a.clearContainer.performClick();
        a.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(a);
        assertFalse(session.hasSavedAccount());
        assertTrue(a.nickInput.isEnabled());
        assertEquals(View.GONE, a.clearIcon.getVisibility());
    }

    @Test
    public void accountNeededBarOpensTheAccountScreenAndItsLoginLocksTheField() {
        LoginActivity a = launch(new Intent(app, LoginActivity.class).putExtra("account.needed", true));
        assertEquals(app.getString(R.string.msgbar_subtitle_error_account_required),
                ((TextView) bar(a).getChildAt(1)).getText().toString());
        button(a, 0).performClick();
        Intent account = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        session.saveAccount("juan", "pw");
        shadowOf(a).receiveResult(account, -1, new Intent().putExtra("account.login", true));
        assertFalse(a.nickInput.isEnabled());
        assertEquals("juan", a.nickInput.getText().toString());
    }

    @Test
    public void backTwiceClosesTheDialogsAndLeaves() {
        LoginActivity a = launch();
        a.onBackPressed();
        assertEquals(app.getString(R.string.exit_text), snack(a));
        assertFalse(a.isFinishing());
        a.avatarImage.performClick();
        a.onBackPressed();
        assertFalse(a.channelDialog.isShowing());
        after(700);
        assertTrue(a.isFinishing());
    }
}
