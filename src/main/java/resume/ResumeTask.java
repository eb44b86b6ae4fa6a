package resume;

import chat.argentina.chat.ChatActivity;

/** Code 12: back in front, the tabs show the current unread counts and the title the page count. */
public class ResumeTask implements Runnable {
    public final ChatActivity activity;

    public ResumeTask(ChatActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pagerAdapter.notifyDataSetChanged();
        activity.updateTitle();
    }
}
