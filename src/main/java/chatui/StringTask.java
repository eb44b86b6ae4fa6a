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
        ChatActivity a = activity;
        switch (code) {
            case 0: // private chat accepted: its page opens and comes into view
                store.Registry.getEventBus().post(new events.AddConversationEvent(new model.Conversation(name, 2, "")));
                a.chatClient.currentName = name.toLowerCase();
                store.Registry.getEventBus().post(new events.OpenQueryEvent());
                break;
            case 1: // private chat denied
                new pages.SnackNotice(a, a.rootView, a.getString(chat.argentina.R.string.private_off, name), 2131099710, -1);
                break;
            case 2: { // send a notice: a dialog takes its text
                android.widget.EditText input = new android.widget.EditText(a);
                dialogs.ConfirmDialogBuilder builder = new dialogs.ConfirmDialogBuilder(a);
                builder.params.title = a.getString(chat.argentina.R.string.notice_hint, name);
                builder.params.view = input;
                builder.setPositiveButton(a.getString(chat.argentina.R.string.send), (d, w) -> ItemClickListener.send(a, "NOTICE " + name + " :" + input.getText()));
                builder.setNegativeButton(a.getString(2131951742), null);
                a.dismissDialogs();
                a.noticeDialog = builder.create();
                a.noticeDialog.show();
                break;
            }
            case 3: { // join a room: it is saved (CHANNELS/Channel_Item) and joined
                java.util.ArrayList<String> channels = store.Registry.getChannels(a);
                if (!channels.contains(name.toLowerCase())) {
                    channels.add(name.toLowerCase());
                    a.getSharedPreferences("CHANNELS", android.content.Context.MODE_PRIVATE).edit().putString("Channel_Item", new com.google.gson.Gson().toJson(channels)).apply();
                }
                ItemClickListener.send(a, "JOIN #" + name);
                break;
            }
            case 4: // the flood block of the target ends
                a.floodedNames.remove(name);
                break;
            default:
        }
    }
}
