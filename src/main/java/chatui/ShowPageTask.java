package chatui;

import chat.argentina.chat.ChatActivity;

/** The pager shows the page of the current conversation (a private chat opened, a conversation selected). */
public class ShowPageTask implements Runnable {
    public final ChatActivity activity;

    public ShowPageTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.pagerAdapter.pages.size(); i++) {
            if (activity.pagerAdapter.pages.get(i).getName().equalsIgnoreCase(activity.chatClient.currentName)) {
                activity.viewPager.setCurrentItem(i);
            }
        }
    }
}
