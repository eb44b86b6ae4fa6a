package loginlisteners;

import chat.argentina.login.LoginActivity;
import consent.ConsentFormLoader;

/** Keeps the loaded consent form on the login screen. */
public class ConsentCallback implements ConsentFormLoader.Listener {
    final LoginActivity activity;

    public ConsentCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ConsentFormLoader form) {
        activity.consentForm = form;
    }
}
