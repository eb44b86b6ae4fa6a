package loginlisteners;

import chat.argentina.login.LoginActivity;
import consent.ConsentFormLoader;

/** Keeps the loaded consent form on the login screen. */
public class ConsentCallback implements ConsentFormLoader.Listener {
    final LoginActivity a;

    public ConsentCallback(LoginActivity a) {
        this.a = a;
    }

    @Override
    public void onLoaded(ConsentFormLoader form) {
        a.consentForm = form;
    }
}
