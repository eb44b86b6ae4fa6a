/*
 * Robolectric tests open the account screen with intents, fill its nick and password fields, press
 * its buttons, and then check three things: which fragment it shows, the snackbar text, and what
 * the session and the server's properties file hold. AccountHarness gives each test a fresh server
 * and data file, and its waits move the main looper forward. The picture test also serves the
 * Media provider under the "media" authority and runs the gallery screen, so that its real result
 * can be passed back.
 */
package chat.argentina.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import chat.argentina.R;
import chat.argentina.gallery.ActivityGallery;
import files.FileItem;
import model.UserAccount;

/** The account screen against the account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest extends AccountHarness {

    /**
     * With validation false the screen starts on LOGIN_FRAGMENT; with true a submit creates an
     * account, as the tests below assert.
     */
    private AccountActivity open(boolean validation) {
        return open(new Intent(app, AccountActivity.class).putExtra("account.validation", validation));
    }

    /** Logged in, as the login screen opens it. */
    private AccountActivity open(UserAccount account) {
        // The credentials are saved before the screen opens, so the sign-out test can check that
        // they are removed again.
        session.saveAccount(account.nick, account.password);
        return open(new Intent(app, AccountActivity.class).putExtra("my.account", account));
    }

    private static void submit(AccountActivity activity, String nick, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.account_nick)).setText(nick);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        submit(activity);
    }

    /**
     * The request finishes off the main thread, so until polls with real sleeps and looper idles.
     * A loading layout still shown after about 20 s fails the test.
     */
    private static void submit(AccountActivity activity) throws InterruptedException {
        activity.submitButton.performClick();
        until(() -> activity.loadingLayout.getVisibility() == View.GONE);
    }

    @Test
    public void routesByLoginStateAndStatus() {
        assertEquals("LOGIN_FRAGMENT", open(false).fragmentHost.current);
        AccountActivity banned = open(new UserAccount("ana", "pw", "ban"));
        assertEquals(app.getString(R.string.account_banned), snack(banned));
        // Moves the looper clock 1.5 s ahead, so work posted with a delay of up to that long has
        // run before the loading layout is checked.
        after(1500);
        assertEquals(View.GONE, banned.loadingLayout.getVisibility());
    }

    @Test
    public void logsInOnlyWithTheRightPassword() throws Exception {
        account("bob", "usuario");
        AccountActivity activity = open(false);
        submit(activity, "bob", "wrong");
        assertEquals(app.getString(R.string.login_wrong_password), snack(activity));
        // A refused login must leave no credentials saved; only the right password reaches
        // ACCOUNT_FRAGMENT and saves the typed password.
        assertFalse(session.hasSavedAccount());
        submit(activity, "bob", "secret");
        assertEquals("ACCOUNT_FRAGMENT", activity.fragmentHost.current);
        assertEquals("secret", session.getPassword());
    }

    @Test
    public void createsAnAccountOnce() throws Exception {
        AccountActivity activity = open(true);
        submit(activity, "carla", "pw1");
        assertEquals("EDIT_FRAGMENT", activity.fragmentHost.current);
        // Creation opens the editor, and the server writes the status "new" for the nick.
        assertEquals("new", stored().getProperty("user.carla.status"));

        // Drops the credentials the first creation saved. The second nick differs from the first
        // only in letter case and must still be refused as taken.
        session.removeAccount();
        AccountActivity again = open(true);
        submit(again, "Carla", "pw2");
        assertEquals(app.getString(R.string.account_taken), snack(again));

        // With the server stopped the request cannot connect, and the screen must show the
        // unreachable message.
        server.server.stop(0);
        AccountActivity down = open(true);
        submit(down, "dora", "pw3");
        assertEquals(app.getString(R.string.login_server_unreachable), snack(down));
    }

    /** MediaStore's pictures: one, with no file path. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's projection. The row builder drops values for columns
            // not in it and leaves every other requested column null, so a path column reads null.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.newRow().add("_id", 7).add("_display_name", "cat.png");
            return cursor;
        }

        /**
         * The test only queries, so the other operations do nothing; onCreate returns true so the
         * provider counts as loaded.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void editsTheProfilePicture() throws Exception {
        String read = Manifest.permission.READ_MEDIA_IMAGES;
        AccountActivity activity = open(account("dani", "new"));
        activity.findViewById(R.id.account_pick).performClick();
        assertEquals(read, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with result -1 (PERMISSION_DENIED) must leave the screen on
        // ACCOUNT_FRAGMENT without opening the gallery; an empty result array is treated the same.
        activity.onRequestPermissionsResult(1, new String[]{read}, new int[]{-1});
        assertEquals("ACCOUNT_FRAGMENT", idle(activity).fragmentHost.current);
        activity.submitButton.performClick();
        idle(activity).findViewById(R.id.account_pick).performClick();
        activity.onRequestPermissionsResult(1, new String[]{read}, new int[0]);
        assertEquals("ACCOUNT_FRAGMENT", idle(activity).fragmentHost.current);

        shadowOf(app).grantPermissions(read);
        Robolectric.setupContentProvider(Media.class, "media");
        activity.submitButton.performClick();
        idle(activity).findViewById(R.id.account_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery runs with the exact intent the account screen sent. Its first item is
        // tapped, and the gallery's own result code and intent are passed back.
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, pick.intent).setup().get();
        ListView list = (ListView) shadowOf(gallery).getContentView();
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        activity.onActivityResult(pick.requestCode, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The gallery's item has no file path, so the account screen reports a gallery error.
        assertEquals(app.getString(R.string.gallery_error), snack(activity));
        File picture = new File(data.getParent(), "p");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // A real three-byte file, handed back directly with RESULT_OK, gives the screen a picture
        // it can read.
        activity.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().putExtra("file.item", new FileItem(Uri.fromFile(picture))));
        submit(activity);
        assertEquals("ACCOUNT_FRAGMENT", activity.fragmentHost.current);
        assertEquals("usuario", stored().getProperty("user.dani.status"));
        // The server stores the picture bytes in a file named after the data file plus the user
        // key.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(data.getPath() + ".user.dani.picture").toPath()));
    }

    @Test
    public void sharesSignsOutAndReturnsTheLogin() {
        AccountActivity activity = open(new UserAccount("eva", "pw", "usuario"));
        assertEquals("eva (usuario)", ((TextView) activity.findViewById(R.id.account_info)).getText().toString());
        activity.findViewById(R.id.account_share).performClick();
        activity.customDialog.findViewById(R.id.share_chat_button).performClick();
        // The started activity wraps the share, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(1, session.getShareCount());

        activity.findViewById(R.id.account_sign_out).performClick();
        // Here the confirm dialog's negative button is the one that signs out: the screen returns
        // to LOGIN_FRAGMENT and the saved account is gone.
        activity.confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("LOGIN_FRAGMENT", idle(activity).fragmentHost.current);
        assertFalse(session.hasSavedAccount());

        AccountActivity back = open(new UserAccount("fer", "pw", "usuario"));
        // Back from a logged-in screen finishes with RESULT_OK and "account.login" set true for
        // the caller.
        back.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        assertTrue(shadowOf(back).getResultIntent().getBooleanExtra("account.login", false));
    }
}
