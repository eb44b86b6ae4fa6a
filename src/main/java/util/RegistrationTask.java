package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import chat.argentina.account.AccountRequest;

import chat.argentina.R;
import session.SessionManager;

/** Registers the device id and first-launch time with the account server, then posts the callback. */
public class RegistrationTask implements Runnable {
    private final Context context;
    private final Runnable callback;

    public RegistrationTask(Context context, int code, Runnable callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        SessionManager session = new SessionManager(context);
        try {
            AccountRequest.send(context, "register", "device", session.getString(R.string.key_device_id),
                    "time", session.getString(R.string.key_first_launch_time));
        } catch (Exception e) {
            // Unreachable: the device stays unregistered.
        }
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
