package listeners;

import android.widget.AdapterView;

import chat.argentina.chat.ChatActivity;
import model.UserInfo;

/** A tap on a name of the server-list dialog (code 2) opens that user's profile. */
public class ServerItemListener implements AdapterView.OnItemClickListener {
    public final ChatActivity activity;

    public ServerItemListener(ChatActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        activity.startLoad(new UserInfo(activity.listAdapter.getItem(position)));
    }
}
