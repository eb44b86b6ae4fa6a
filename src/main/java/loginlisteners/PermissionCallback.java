/*
 * Requests the runtime notification permission with request code 101, so the activity's permission
 * result arrives under that code.
 */
package loginlisteners;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import chat.argentina.login.LoginActivity;

/** Asks for the notification permission (request code 101). */
public class PermissionCallback implements Runnable {
    final LoginActivity activity;

    public PermissionCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // POST_NOTIFICATIONS exists only from Android 13, so older devices are never asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        }
    }
}
