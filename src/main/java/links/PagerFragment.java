package links;

import androidx.fragment.app.Fragment;

/** A page of the chat screen's pager shown as a fragment. */
public class PagerFragment extends Fragment {
}
