// Stand-in for the ads SDK's logger.
package adsutil;

import android.util.Log;

public class AdsLog {

    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
