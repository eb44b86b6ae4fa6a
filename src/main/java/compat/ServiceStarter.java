package compat;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/** Starts a service that goes to the foreground (startForegroundService from API 26). */
public final class ServiceStarter {

    public static void start(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
