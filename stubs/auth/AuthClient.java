// Stand-in for the sign-in service's client (sign-in is not rebuilt): it signs nobody in.
package auth;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class AuthClient {

    public AuthClient(Activity activity, GoogleSignInOptions options) {
    }

    public void signOut() {
    }
}
