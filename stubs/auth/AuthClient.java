// Stand-in for the sign-in service's client (sign-in is not rebuilt): it signs nobody in.
package auth;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** The account screen's sign-in client; nobody is signed in, so signOut has nothing to undo. */
public class AuthClient {

    public AuthClient(Activity activity, GoogleSignInOptions options) {
    }

    public void signOut() {
    }
}
