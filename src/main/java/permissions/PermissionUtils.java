package permissions;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Permission checks: 0 when granted. */
public class PermissionUtils {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
