/*
 * Lists the names of the pager's open pages under a title made with the "my.nick" argument. A tap
 * posts SelectEvent for that name. A long press leaves the conversation: a room (type 1) is parted
 * and removed through removeChannel, and other conversations get a RemoveConversationEvent. Both
 * gestures that leave also close the fragment.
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
import events.*;
import model.Conversation;
import pages.ConversationPage;
import store.Registry;

/** The open conversations of "my.nick": a tap shows one, a long press leaves it (a room is parted and forgotten). */
public class TabListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = WebFragment.page(inflater, container, R.layout.fragment_list,
                getString(R.string.tabs_title, requireArguments().getString("my.nick")));
        ChatActivity activity = (ChatActivity) requireActivity();
        // A snapshot taken at creation. Both tap handlers index it, so it matches the rows even if
        // pages change later.
        ArrayList<String> names = new ArrayList<>();
        for (ConversationPage page : activity.pagerAdapter.pages) {
            names.add(page.getName());
        }
        ListView list = view.findViewById(R.id.fragment_list);
        list.setAdapter(new UserAdapter(activity, names));
        list.setOnItemClickListener((parent, v, position, id) -> Registry.getEventBus().post(new SelectEvent(names.get(position))));
        list.setOnItemLongClickListener((parent, v, position, id) -> {
            String name = names.get(position);
            Conversation conversation = activity.chatClient.getConversation(name);
            // Rooms need a PART sent to the server. Other conversations are only closed locally by
            // the event.
            if (conversation.type == 1) {
                ItemClickListener.send(activity, "PART " + name);
                activity.removeChannel(name);
            } else {
                Registry.getEventBus().post(new RemoveConversationEvent(name));
            }
            // Closes the list after either kind of removal.
            Registry.getEventBus().post(new BackFragmentEvent());
            return true;
        });
        return view;
    }
}
