package app;

/** String helpers that the recovered code calls. */
public final class Strings {

    private Strings() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
