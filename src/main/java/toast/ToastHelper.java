/*
 * Shows text as a short toast from any context.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast. */
public final class ToastHelper {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
