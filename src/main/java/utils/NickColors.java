package utils;

import android.graphics.Color;

/** A nick's colour from its key (0-15): sixteen hues, light on the dark theme and deep on the light one. */
public final class NickColors {

    public static int forDark(int key) {
        return Color.HSVToColor(new float[]{key * 22.5f, 0.45f, 0.95f});
    }

    public static int forLight(int key) {
        return Color.HSVToColor(new float[]{key * 22.5f, 0.8f, 0.6f});
    }
}
