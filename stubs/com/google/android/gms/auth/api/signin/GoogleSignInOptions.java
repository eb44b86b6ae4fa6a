// Stand-in for the sign-in service's options (sign-in is not rebuilt): what AccountActivity uses.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleSignInOptions {
    public static final Scope z = new Scope(), A = new Scope(), B = new Scope(), C = new Scope();
    public static final GoogleSignInOptions y = new GoogleSignInOptions(3, new ArrayList<>(), null, false, false, false, null, null, new HashMap<>(), null);

    public final ArrayList<Scope> p;
    public final Account q;
    public final boolean r, s, t;
    public final String u, v, x;
    public final HashMap<Integer, Object> w;

    public GoogleSignInOptions(int version, ArrayList<Scope> p, Account q, boolean r, boolean s, boolean t,
                               String u, String v, HashMap<Integer, Object> w, String x) {
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
    }

    /** A copy of the extensions. */
    public static HashMap<Integer, Object> l(HashMap<Integer, Object> w) {
        return new HashMap<>(w);
    }
}
