// Stand-in for the sign-in service's argument check (sign-in is not rebuilt).
package signin;

/** Argument checks for the sign-in options. */
public class SignInOptionsHelper {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
