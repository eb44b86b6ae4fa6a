package utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import chat.argentina.R;

/** Small helpers for colours, permissions and text that the screens share. */
public final class UiUtils {

    private UiUtils() {
    }

    /** The colour of icons and text on the theme's background. */
    public static int foreground(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark ? R.color.highlight_light : R.color.primary);
    }

    public static void tintDrawable(Context context, Drawable drawable, boolean dark) {
        if (drawable != null) {
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), foreground(context, dark));
        }
    }

    public static void tintLogo(Context context, Drawable drawable, boolean dark) {
        tintDrawable(context, drawable, dark);
    }

    public static void tintInputLayout(Context context, TextInputLayout layout, boolean dark) {
        layout.setBoxStrokeColor(foreground(context, dark));
        layout.setHintTextColor(ColorStateList.valueOf(foreground(context, dark)));
    }

    public static void tintButton(Context context, MaterialButton button, boolean dark) {
        button.setIconTint(ColorStateList.valueOf(foreground(context, dark)));
    }

    public static void styleButton(Context context, MaterialButton button, boolean dark) {
        button.setBackgroundTintList(ColorStateList.valueOf(foreground(context, dark)));
        button.setTextColor(ContextCompat.getColor(context, dark ? R.color.chat_background_dark : R.color.input_card_light));
    }

    public static Drawable dialogBackground(Context context, boolean dark) {
        return new ColorDrawable(ContextCompat.getColor(context, dark ? R.color.input_card_dark : R.color.input_card_light));
    }

    public static boolean hasNotificationPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Activity transitions exist from API 16 on. */
    public static boolean hasTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** The text size in sp for a stored size step. */
    public static float scaledTextSize(Context context, int size) {
        return size;
    }

    /** A nick without the channel-mode prefix (~ & @ % +) that NAMES puts before it. */
    public static String cleanNick(String nick) {
        return nick.replaceAll("^[~&@%+]+", "");
    }

    /** Outgoing chat text without IRC colour codes or other control characters. */
    public static String formatOutgoing(String text) {
        return text.replaceAll("\u0003\\d{0,2}(,\\d{1,2})?|\\p{Cntrl}", "").trim();
    }

    /** A picked picture's file path: a file uri's own, else MediaStore's data column, or null. */
    public static String getPath(Context context, android.net.Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
