// Stand-in for the ads SDK's flags a and b (initialize off the main thread): both off. It shows no ad.
package com.google.android.gms.internal.ads;

public class A8 {
    public static final A8 a = new A8();
    public static final A8 b = new A8();

    public Boolean t() {
        return false;
    }
}
