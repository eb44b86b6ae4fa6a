// Stand-in for the ads SDK's flag registry. It shows no ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adsclient.AdsSettings;

public class b8 {
    public static final String ja = "init_off_main_thread";

    public static void a(Context context) {
        AdsSettings.instance.flags.put(ja, false);
    }
}
