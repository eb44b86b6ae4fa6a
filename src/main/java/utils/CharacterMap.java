package utils;

import java.util.HashMap;

/** Characters replaced in typed text; none are mapped. */
public final class CharacterMap {
    public static final HashMap<Character, String> MAP = new HashMap<>();
}
