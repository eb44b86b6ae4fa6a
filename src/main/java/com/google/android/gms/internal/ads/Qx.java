package com.google.android.gms.internal.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The network permission checks of the login: 0 when granted, -1 when not. */
public final class Qx {

    public static int a(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET);
    }

    public static int y(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static void m(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }
}
