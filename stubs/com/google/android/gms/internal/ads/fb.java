// Stand-in for the ads SDK's adapter factory: there are no ad adapters.
package com.google.android.gms.internal.ads;

public class fb {
}
