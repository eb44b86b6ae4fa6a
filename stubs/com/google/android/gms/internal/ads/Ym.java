// Stand-in for the ads SDK's initialization listener. It shows no ad.
package com.google.android.gms.internal.ads;

public class Ym {

    public Ym(adsclient.MobileAdsInitializer initializer, int code) {
    }
}
