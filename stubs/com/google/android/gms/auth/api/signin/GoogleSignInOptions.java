// Stand-in for the sign-in service's options (sign-in is not rebuilt): empty ones, whatever it is given.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleSignInOptions {
    public static final Scope z = new Scope(), A = new Scope(), B = new Scope(), C = new Scope();
    public static final GoogleSignInOptions y = new GoogleSignInOptions(3, null, null, false, false, false, null, null, null, null);

    public final ArrayList<Scope> p = new ArrayList<>();
    public Account q;
    public boolean r, s, t;
    public String u, v, x;
    public final HashMap<Integer, Object> w = new HashMap<>();

    /**
     * Its constructor drops every argument, leaving fields empty or unset, whereas the library's
     * options keep them.
     */
    public GoogleSignInOptions(int version, ArrayList<Scope> p, Account q, boolean r, boolean s, boolean t,
                               String u, String v, HashMap<Integer, Object> w, String x) {
    }

    public static HashMap<Integer, Object> l(HashMap<Integer, Object> w) {
        return new HashMap<>(w);
    }
}
