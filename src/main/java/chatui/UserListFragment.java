/*
 * Shows the users of the conversation named by "userlist_name" and registers itself as the
 * activity's userListFragment, so refresh can be called when a new list arrives. Cached users show
 * at once. A NAMES request is sent only for names starting with "#". onDestroyView clears the
 * registration.
 */
package chatui;

import android.os.Bundle;
import android.view.*;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import adapters.UserAdapter;
import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import events.ProfileUserEvent;
import model.Conversation;
import model.UserInfo;
import store.Registry;

/** The users of the conversation "userlist_name" (NAMES); a tap opens a user's profile. */
public class UserListFragment extends Fragment {
    /**
     * Kept in step with the adapter's rows, so a tapped position picks the matching UserInfo.
     */
    final ArrayList<UserInfo> users = new ArrayList<>();
    UserAdapter adapter;
    String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if no arguments were given.
        name = requireArguments().getString("userlist_name");
        View view = WebFragment.page(inflater, container, R.layout.fragment_list, getString(R.string.users_title, name));
        ListView list = view.findViewById(R.id.fragment_list);
        list.setAdapter(adapter = new UserAdapter(requireContext(), new ArrayList<>()));
        list.setOnItemClickListener((parent, v, position, id) -> Registry.getEventBus().post(new ProfileUserEvent(users.get(position))));
        ChatActivity activity = (ChatActivity) requireActivity();
        activity.userListFragment = this;
        refresh();
        // Only room names start with "#"; other conversations keep the cached list.
        if (name.startsWith("#")) {
            ItemClickListener.send(activity, "NAMES " + name);
        }
        return view;
    }

    /** Shows the users of the server's last list. */
    public void refresh() {
        // Looked up by name on every refresh. If the conversation is missing, the list is empty.
        Conversation conversation = ((ChatActivity) requireActivity()).chatClient.getConversation(name);
        // Both lists are cleared together, so their indexes stay aligned.
        users.clear();
        adapter.clear();
        if (conversation != null) {
            users.addAll(conversation.users);
        }
        for (UserInfo user : users) {
            adapter.add(user.nick);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ChatActivity) requireActivity()).userListFragment = null;
    }
}
