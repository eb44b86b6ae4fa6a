// Stand-in for the sign-in service's argument check (sign-in is not rebuilt).
package signin;

public class SignInOptionsHelper {

    public static <T> T checkNotNull(T value) {
        return java.util.Objects.requireNonNull(value);
    }
}
