package chatui;

import chat.argentina.chat.ChatActivity;

/** The chat screen's work for a name (a nick, room or target), the code telling which. */
public class StringTask implements Runnable {
    public final ChatActivity activity;
    public final String name;
    public final int code;

    public StringTask(ChatActivity activity, String name, int code) {
        this.activity = activity;
        this.name = name;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0: // private chat accepted: its page opens and comes into view
                store.Registry.getEventBus().post(new events.AddConversationEvent(new model.Conversation(name, 2, "")));
                activity.chatClient.currentName = name.toLowerCase();
                store.Registry.getEventBus().post(new events.OpenQueryEvent());
                break;
            case 1: // private chat denied
                new pages.SnackNotice(activity, activity.rootView, activity.getString(chat.argentina.R.string.private_off, name), 2131099710, -1);
                break;
            case 2: { // send a notice: a dialog takes its text
                android.widget.EditText input = new android.widget.EditText(activity);
                dialogs.ConfirmDialogBuilder builder = new dialogs.ConfirmDialogBuilder(activity);
                builder.params.title = activity.getString(chat.argentina.R.string.notice_hint, name);
                builder.params.view = input;
                builder.setPositiveButton(activity.getString(chat.argentina.R.string.send), (d, w) -> ItemClickListener.send(activity, "NOTICE " + name + " :" + input.getText()));
                builder.setNegativeButton(activity.getString(2131951742), null);
                activity.dismissDialogs();
                activity.noticeDialog = builder.create();
                activity.noticeDialog.show();
                break;
            }
            case 3: { // join a room: it is saved (CHANNELS/Channel_Item) and joined
                java.util.ArrayList<String> channels = store.Registry.getChannels(activity);
                if (!channels.contains(name.toLowerCase())) {
                    channels.add(name.toLowerCase());
                    activity.getSharedPreferences("CHANNELS", android.content.Context.MODE_PRIVATE).edit().putString("Channel_Item", new com.google.gson.Gson().toJson(channels)).apply();
                }
                ItemClickListener.send(activity, "JOIN #" + name);
                break;
            }
            case 4: // the flood block of the target ends
                activity.floodedNames.remove(name);
                break;
            default:
        }
    }
}
