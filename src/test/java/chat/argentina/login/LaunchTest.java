/*
 * Drives the launch path a user meets: SplashScreen is set up, the intent it starts must name
 * LoginActivity, and that same intent builds the login screen before the main looper is drained. A
 * fresh install shows the welcome dialog; once its first-time flag is in default preferences, a
 * second launch creates none.
 */
package chat.argentina.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import chat.argentina.R;

/** The launcher's SplashScreen opens the login screen; the welcome dialog shows until accepted. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private LoginActivity launch() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Drains tasks posted during setup, so the welcome dialog exists before its field is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void freshInstallShowsWelcomeDialogUntilItsFlagIsStored() {
        LoginActivity login = launch();
        assertNotNull(login.welcomeDialog);
        assertEquals(login.welcomeDialog, ShadowDialog.getLatestDialog());

        // Clears Robolectric's dialog record so the second launch starts from none.
        ShadowDialog.reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(login.getString(R.string.key_first_time_splash), true).commit();
        assertNull(launch().welcomeDialog);
    }
}
