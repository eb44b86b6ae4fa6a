package chatui;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import pages.SnackNotice;
import utils.UiUtils;

/** The chat screen's work on the main thread, the code telling which. */
public class ActivityTask implements Runnable {
    public final ChatActivity activity;
    public final int code;

    public ActivityTask(ChatActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        ChatActivity a = activity;
        switch (code) {
            case 0: // after the wait dialog
                a.waitDialog.dismiss();
                break;
            case 5: // two seconds after opening: the notification permission (answer stored in onRequestPermissionsResult)
                if (!UiUtils.hasNotificationPermission(a)) {
                    ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                }
                break;
            case 6: // UserListEvent
                if (a.userListFragment != null) {
                    a.userListFragment.refresh();
                }
                break;
            case 7: // GetRoomsEvent: the room list is asked for while the wait dialog shows
                a.showWaitDialog();
                ItemClickListener.send(a, "LIST");
                break;
            case 8: // RestartEvent
                a.disconnect(true);
                break;
            case 9: // ChangeSizeEvent: the input and every page take the new size
                a.messageInput.setTextSize(UiUtils.scaledTextSize(a, Chatsi.settings.getTextSize()));
                a.chatClient.reloadLists();
                break;
            case 10: // RoomListReadyEvent
                a.roomListFragment.refresh();
                break;
            case 11: { // the connection was lost: connect again
                Chatsi chatsi = a.chatClient;
                new SnackNotice(a, a.rootView, a.getString(R.string.reconnecting), R.color.snack_error, -1);
                if (chatsi.state == 3 && chatsi.isConnected()) {
                    chatsi.state = 1;
                    chatsi.binder.getClient().connect();
                }
                break;
            }
            case 12: // the notification's quit action
                a.disconnectAll();
                break;
            case 14: // after the left-the-chat notice
                a.finish();
                break;
            default: // 1, AdEvent: the chat screen has no ad space
        }
    }
}
