package pages;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a message bar at the bottom of the given view. The colour is a colour resource, or -1 for
 * the default; the duration is a Snackbar length (-1 short, 0 long).
 */
public class SnackNotice {
    public final Snackbar snackbar;

    public SnackNotice(Context context, View view, String text, int color, int duration) {
        snackbar = Snackbar.make(view, text, duration);
        if (color != -1) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, color));
        }
        snackbar.show();
    }
}
