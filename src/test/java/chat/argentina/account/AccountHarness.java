/*
 * For each test, starts an HTTP account server on a port the system picks, writing to a properties
 * file in a new temporary directory. It points the app's "account_server_url" preference at that
 * server before any screen opens. Subclasses then read the file, create accounts through the app's
 * own request path, and step the main looper.
 */
package chat.argentina.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import model.UserAccount;
import session.SessionManager;

/** Test helper: the account server replacement on a free port, set as the app's, and the screens' waits. */
public abstract class AccountHarness {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application as the screens, so preferences written here are the ones they
     * read.
     */
    protected final SessionManager session = new SessionManager(app);
    protected AccountServer server;
    protected File data;

    @Before
    public void startServer() throws Exception {
        data = new File(Files.createTempDirectory("accounts").toFile(), "accounts.properties");
        server = new AccountServer(0, data);
        // commit writes synchronously, so the URL is in place before the first screen sends a
        // request.
        session.preferences.edit().putString("account_server_url",
                "http://127.0.0.1:" + server.server.getAddress().getPort() + "/").commit();
    }

    @After
    public void stopServer() {
        server.server.stop(0);
    }

    /**
     * Reloaded on each call; the file must already exist, so call it only after the server has
     * written an account.
     */
    protected Properties stored() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(data.toPath())) {
            properties.load(in);
        }
        return properties;
    }

    /** An account with the password "secret", its status set as the operator would. */
    protected UserAccount account(String nick, String status) throws Exception {
        AccountRequest.send(app, "create", "nick", nick, "password", "secret");
        // Properties keeps the last value of a repeated key, so the appended line wins over the
        // status written at creation.
        Files.write(data.toPath(), ("user." + nick + ".status=" + status + "\n").getBytes(), StandardOpenOption.APPEND);
        return new UserAccount(nick, "secret", status);
    }

    protected static <T extends Activity> T idle(T activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static AccountActivity open(Intent intent) {
        return idle(Robolectric.buildActivity(AccountActivity.class, intent).setup().get());
    }

    /**
     * At most 2000 rounds of 10 ms real sleep plus a looper idle, about 20 s in all, because the
     * awaited work runs on other threads.
     */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles first so that a snackbar posted to the looper is showing. With none, findViewById
     * returns null and getText throws.
     */
    protected static String snack(Activity activity) {
        return ((TextView) idle(activity).findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }
}
