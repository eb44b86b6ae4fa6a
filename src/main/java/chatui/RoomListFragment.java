/*
 * Builds the room list page and registers itself as the activity's roomListFragment, so refresh
 * can be called on it later. It shows the cached rooms at once and then posts GetRoomsEvent to ask
 * for fresh ones. onDestroyView clears the registration.
 */
package chatui;

import android.os.Bundle;
import android.view.*;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import adapters.UserAdapter;
import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import events.*;
import model.Conversation;
import store.Registry;

/** The server's rooms (LIST): asked for on opening, shown when they arrive; a tap joins one. */
public class RoomListFragment extends Fragment {
    UserAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = WebFragment.page(inflater, container, R.layout.fragment_list, getString(R.string.menu_rooms));
        ListView list = view.findViewById(R.id.fragment_list);
        list.setAdapter(adapter = new UserAdapter(requireContext(), new ArrayList<>()));
        list.setOnItemClickListener((parent, v, position, id) -> {
            // The tapped position indexes Chatsi's rooms directly. This relies on refresh adding
            // one row per room in the same order.
            Registry.getEventBus().post(new JoinRoomEvent(Chatsi.getInstance().rooms.get(position).name));
            Registry.getEventBus().post(new BackFragmentEvent());
        });
        ((ChatActivity) requireActivity()).roomListFragment = this;
        // Filled before the request, so the last known list shows until a new one arrives.
        refresh();
        Registry.getEventBus().post(new GetRoomsEvent());
        return view;
    }

    /** Shows the server's last room list. */
    public void refresh() {
        adapter.clear();
        for (Conversation room : Chatsi.getInstance().rooms) {
            // A row reads name, two spaces, then topic, e.g. "#general  Welcome".
            adapter.add(room.name + "  " + room.topic);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ChatActivity) requireActivity()).roomListFragment = null;
    }
}
