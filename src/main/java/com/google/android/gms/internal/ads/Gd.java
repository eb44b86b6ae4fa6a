package com.google.android.gms.internal.ads;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The fragment host of the account and chat screens: q is the FragmentManager, r the name of the
 * fragment shown last, c adds a fragment by tag into the container, a pops the top one.
 */
public class Gd {
    public final ViewGroup container;
    public final FragmentManager q;
    public Object r = "";

    public Gd(FragmentActivity activity, ViewGroup container) {
        this.container = container;
        this.q = activity.getSupportFragmentManager();
        if (container.getId() == ViewGroup.NO_ID) {
            container.setId(ViewGroup.generateViewId());
        }
    }

    public void c(Fragment fragment, String tag) {
        r = tag;
        q.beginTransaction().add(container.getId(), fragment, tag).addToBackStack(tag).commit();
    }

    public void a() {
        q.popBackStack();
    }
}
