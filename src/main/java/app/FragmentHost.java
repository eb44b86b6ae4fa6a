package app;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** The fragment host of the account and chat screens: it adds a fragment by tag into the container and pops the top one. */
public class FragmentHost {
    public final ViewGroup container;
    public final FragmentManager manager;
    /** The tag of the fragment shown last. */
    public String current = "";

    public FragmentHost(FragmentActivity activity, ViewGroup container) {
        this.container = container;
        this.manager = activity.getSupportFragmentManager();
        if (container.getId() == ViewGroup.NO_ID) {
            container.setId(ViewGroup.generateViewId());
        }
    }

    public void add(Fragment fragment, String tag) {
        current = tag;
        manager.beginTransaction().add(container.getId(), fragment, tag).addToBackStack(tag).commit();
    }

    public void pop() {
        manager.popBackStack();
    }
}
