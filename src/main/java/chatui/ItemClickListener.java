package chatui;

import android.view.View;
import android.widget.AdapterView;

import adapters.OptionsAdapter;
import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import eventbus.EventBus;
import events.*;
import model.UserInfo;
import store.Registry;
import utils.UiUtils;

/** The profile dialog's options, by the code of the tapped row. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final ChatActivity activity;
    public final OptionsAdapter adapter;
    public final UserInfo user;

    public ItemClickListener(ChatActivity activity, OptionsAdapter adapter, UserInfo user, String name) {
        this.activity = activity;
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBus bus = Registry.getEventBus();
        String nick = UiUtils.cleanNick(user.nick);
        activity.profileDialog.dismiss();
        switch (adapter.getItem(position).code) {
            case 10: // a private chat, when the settings allow private chats
                boolean allowed = activity.session.preferences.getBoolean(activity.getString(R.string.key_private_chats), true);
                bus.post(allowed ? new QueryAcceptEvent(nick) : new QueryDenyEvent(nick));
                break;
            case 11:
                activity.messageInput.append(nick + " ");
                break;
            case 12:
                bus.post(new BlockEvent(user));
                break;
            case 13:
                activity.showUnfriendDialog(user);
                break;
            case 14:
                bus.post(new SendNoticeEvent(nick));
                break;
            case 17: // the answer comes back as a notice
                send(activity, "PRIVMSG " + nick + " :\u0001VERSION\u0001");
                break;
            case 18:
                activity.showEditNoteDialog(nick, "");
                break;
            default: // 15 and 16
                bus.post(new FriendEvent(user));
        }
    }

    /** Sends a line to the server while the service is bound. */
    static void send(ChatActivity activity, String line) {
        if (activity.chatClient.isBound()) {
            activity.chatClient.binder.client.output.sendRaw(line);
        }
    }
}
