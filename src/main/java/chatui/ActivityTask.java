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
        switch (code) {
            case 0: // after the wait dialog
                activity.waitDialog.dismiss();
                break;
            case 5: // two seconds after opening: the notification permission (answer stored in onRequestPermissionsResult)
                if (!UiUtils.hasNotificationPermission(activity)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                }
                break;
            case 6: // UserListEvent
                if (activity.userListFragment != null) {
                    activity.userListFragment.refresh();
                }
                break;
            case 7: // GetRoomsEvent: the room list is asked for while the wait dialog shows
                activity.showWaitDialog();
                ItemClickListener.send(activity, "LIST");
                break;
            case 8: // RestartEvent
                activity.disconnect(true);
                break;
            case 9: // ChangeSizeEvent: the input and every page take the new size
                activity.messageInput.setTextSize(UiUtils.scaledTextSize(activity, Chatsi.settings.getTextSize()));
                activity.chatClient.reloadLists();
                break;
            case 10: // RoomListReadyEvent
                activity.roomListFragment.refresh();
                break;
            case 11: { // the connection was lost: connect again
                Chatsi chatsi = activity.chatClient;
                new SnackNotice(activity, activity.rootView, activity.getString(R.string.reconnecting), R.color.snack_error, -1);
                if (chatsi.state == 3 && chatsi.isConnected()) {
                    chatsi.state = 1;
                    chatsi.binder.getClient().connect();
                }
                break;
            }
            case 12: // the notification's quit action
                activity.disconnectAll();
                break;
            case 14: // after the left-the-chat notice
                activity.finish();
                break;
            default: // 1, AdEvent: the chat screen has no ad space
        }
    }
}
