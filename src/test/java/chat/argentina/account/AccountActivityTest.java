package chat.argentina.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.m_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import chat.argentina.R;
import chat.argentina.gallery.ActivityGallery;
import chat.argentina.login.LoginActivity;
import files.FileItem;
import model.UserAccount;
import session.SessionManager;

/** Jobs A1-A5, L6, L8 and the first-launch registration, against the account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);
    private AccountServer server;
    private File data;

    @Before
    public void startServer() throws Exception {
        data = new File(Files.createTempDirectory("accounts").toFile(), "accounts.properties");
        server = new AccountServer(0, data);
        session.preferences.edit().putString("account_server_url",
                "http://127.0.0.1:" + server.server.getAddress().getPort() + "/").commit();
    }

    @After
    public void stopServer() {
        server.server.stop(0);
    }

    private Properties stored() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(data.toPath())) {
            properties.load(in);
        }
        return properties;
    }

    /** An account created on the server, with its status then set as the operator would. */
    private UserAccount account(String nick, String status) throws Exception {
        m_2.send(app, "create", "nick", nick, "password", "secret");
        Files.write(data.toPath(), ("user." + nick + ".status=" + status + "\n").getBytes(), StandardOpenOption.APPEND);
        return new UserAccount(nick, "secret", status);
    }

    private static <T extends Activity> T idle(T activity) {
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private AccountActivity open(Intent intent) {
        return idle(Robolectric.buildActivity(AccountActivity.class, intent).setup().get());
    }

    private AccountActivity open(boolean validation) {
        return open(new Intent(app, AccountActivity.class).putExtra("account.validation", validation));
    }

    /** Logged in, as the login screen opens it. */
    private AccountActivity open(UserAccount account) {
        session.saveAccount(account.nick, account.password);
        return open(new Intent(app, AccountActivity.class).putExtra("my.account", account));
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void submit(AccountActivity activity, String nick, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.account_nick)).setText(nick);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        submit(activity);
    }

    private static void submit(AccountActivity activity) throws InterruptedException {
        activity.submitButton.performClick();
        until(() -> activity.loadingLayout.getVisibility() == View.GONE);
        idle(activity);
    }

    private static String snack(Activity activity) {
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void routesByLoginStateAndStatus() {
        assertEquals("LOGIN_FRAGMENT", open(false).fragmentHost.r);
        assertEquals("EDIT_FRAGMENT", open(new UserAccount("ana", "pw", "new")).fragmentHost.r);
        assertEquals("ACCOUNT_FRAGMENT", open(new UserAccount("ana", "pw", "usuario")).fragmentHost.r);
        AccountActivity banned = open(new UserAccount("ana", "pw", "ban"));
        assertEquals(app.getString(R.string.account_banned), snack(banned));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, banned.loadingLayout.getVisibility());
    }

    @Test
    public void logsInOnlyWithTheRightPassword() throws Exception {
        account("bob", "usuario");
        AccountActivity activity = open(false);
        submit(activity, "bob", "wrong");
        assertEquals(app.getString(R.string.account_wrong), snack(activity));
        assertFalse(session.hasSavedAccount());
        submit(activity, "bob", "secret");
        assertEquals("ACCOUNT_FRAGMENT", activity.fragmentHost.r);
        assertEquals("secret", session.getPassword());
    }

    @Test
    public void createsAnAccountOnce() throws Exception {
        AccountActivity activity = open(true);
        submit(activity, "carla", "pw1");
        assertEquals("EDIT_FRAGMENT", activity.fragmentHost.r);
        assertEquals("new", stored().getProperty("user.carla.status"));
        assertNotEquals("pw1", stored().getProperty("user.carla.hash"));

        session.removeAccount();
        AccountActivity again = open(true);
        submit(again, "Carla", "pw2");
        assertEquals(app.getString(R.string.account_taken), snack(again));

        server.server.stop(0);
        AccountActivity down = open(true);
        submit(down, "dora", "pw3");
        assertEquals(app.getString(R.string.account_unreachable), snack(down));
    }

    /** MediaStore's pictures: one, with no file path. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.newRow().add("_id", 7).add("_display_name", "cat.png");
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void editsTheProfilePicture() throws Exception {
        UserAccount account = account("dani", "new");
        String read = Manifest.permission.READ_MEDIA_IMAGES;
        AccountActivity refused = open(account);
        refused.findViewById(R.id.account_pick).performClick();
        assertEquals(read, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        refused.onRequestPermissionsResult(1, new String[]{read}, new int[]{-1});
        assertEquals("ACCOUNT_FRAGMENT", idle(refused).fragmentHost.r);

        shadowOf(app).grantPermissions(read);
        Robolectric.setupContentProvider(Media.class, "media");
        AccountActivity activity = open(account);
        activity.findViewById(R.id.account_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, pick.intent).setup().get();
        ListView list = (ListView) shadowOf(gallery).getContentView();
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        activity.onActivityResult(pick.requestCode, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(app.getString(R.string.gallery_error), snack(idle(activity)));
        File picture = new File(data.getParent(), "p");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        activity.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().putExtra("file.item", new FileItem(Uri.fromFile(picture))));
        submit(activity);
        assertEquals("ACCOUNT_FRAGMENT", activity.fragmentHost.r);
        assertEquals("usuario", stored().getProperty("user.dani.status"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(data.getPath() + ".user.dani.picture").toPath()));
    }

    @Test
    public void sharesSignsOutAndReturnsTheLogin() throws Exception {
        AccountActivity activity = open(account("eva", "usuario"));
        assertEquals("eva (usuario)", ((TextView) activity.findViewById(R.id.account_info)).getText().toString());
        activity.findViewById(R.id.account_share).performClick();
        activity.customDialog.findViewById(R.id.share_chat_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(1, session.getShareCount());

        activity.findViewById(R.id.account_sign_out).performClick();
        activity.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("LOGIN_FRAGMENT", idle(activity).fragmentHost.r);
        assertFalse(session.hasSavedAccount());

        AccountActivity back = open(account("fer", "usuario"));
        back.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        assertTrue(shadowOf(back).getResultIntent().getBooleanExtra("account.login", false));
    }

    /** The login screen, its welcome accepted, at the given launch (0 the first). */
    private LoginActivity login(int launches) {
        session.preferences.edit().putBoolean(app.getString(R.string.key_first_time_splash), true)
                .putInt(app.getString(R.string.key_chatsi_launch_counter_bis), launches).commit();
        return idle(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    @Test
    public void firstLaunchRegistersTheDevice() throws Exception {
        LoginActivity login = login(0);
        // The registration's callback asks for the notification permission.
        until(() -> shadowOf(login).getLastRequestedPermission() != null);
        String device = session.getString(R.string.key_device_id);
        assertEquals(session.getString(R.string.key_first_launch_time), stored().getProperty("device." + device));
    }

    @Test
    public void savedBannedAccountShowsTheBan() throws Exception {
        account("gus", "ban");
        session.saveAccount("gus", "secret");
        LoginActivity login = login(4);
        login.findViewById(R.id.loginBtn1).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        AccountActivity activity = open(shadowOf(login).getNextStartedActivity());
        assertEquals(app.getString(R.string.account_banned), snack(activity));
    }

    @Test
    public void registerButtonOpensAccountCreation() {
        LoginActivity login = login(4);
        login.findViewById(R.id.registerBtn2).performClick();
        assertEquals("VALIDATE_FRAGMENT", open(shadowOf(login).getNextStartedActivity()).fragmentHost.r);
    }
}
