package drawables;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** Tints drawables on every API level. */
public final class DrawableTint {

    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
