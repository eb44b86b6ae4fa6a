/*
 * Fills two insertion-ordered maps from ten colour names to ARGB ints when the class loads. Each
 * name is paired with the entry at the same index in the light and dark arrays, so all three
 * arrays must keep the same length and order.
 */
package util;

import java.util.LinkedHashMap;
import java.util.Map;

/** The avatar colours by name: deep ones for the light theme, pale ones for the dark theme. */
public final class AvatarColors {
    /**
     * Raw Map types, so the lookups below cast each value back to Integer.
     */
    public static final Map lightColors = new LinkedHashMap();
    public static final Map darkColors = new LinkedHashMap();

    static {
        String[] names = "red pink purple indigo blue teal green lime orange brown".split(" ");
        int[] light = {0xFFC62828, 0xFFAD1457, 0xFF6A1B9A, 0xFF283593, 0xFF1565C0,
                0xFF00695C, 0xFF2E7D32, 0xFF827717, 0xFFE65100, 0xFF4E342E};
        int[] dark = {0xFFEF9A9A, 0xFFF48FB1, 0xFFCE93D8, 0xFF9FA8DA, 0xFF90CAF9,
                0xFF80CBC4, 0xFFA5D6A7, 0xFFE6EE9C, 0xFFFFCC80, 0xFFBCAAA4};
        for (int i = 0; i < names.length; i++) {
            lightColors.put(names[i], light[i]);
            darkColors.put(names[i], dark[i]);
        }
    }

    public static int lightColorFor(String name) {
        // An unknown name gives null, and unboxing it throws NullPointerException.
        return (Integer) lightColors.get(name);
    }

    public static int darkColorFor(String name) {
        return (Integer) darkColors.get(name);
    }
}
