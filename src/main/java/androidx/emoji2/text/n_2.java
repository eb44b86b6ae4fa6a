package androidx.emoji2.text;

import chat.argentina.chat.ChatActivity;

/** Opens a private chat: the pager shows the page of the current conversation. */
public class n_2 implements Runnable {
    public final ChatActivity activity;

    public n_2(ChatActivity activity) {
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
