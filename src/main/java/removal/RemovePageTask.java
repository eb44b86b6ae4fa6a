package removal;

import chat.argentina.chat.ChatActivity;
import model.Conversation;

/** Code 5: closes a conversation and its page (index -1: it has none). */
public class RemovePageTask implements Runnable {
    public final ChatActivity activity;
    public final Conversation conversation;
    public final int index;

    public RemovePageTask(ChatActivity activity, Conversation conversation, int index, int code, boolean select) {
        this.activity = activity;
        this.conversation = conversation;
        this.index = index;
    }

    @Override
    public void run() {
        activity.chatClient.conversations.remove(conversation.name.toLowerCase());
        if (index >= 0) {
            activity.pagerAdapter.pages.remove(index);
            activity.pagerAdapter.notifyDataSetChanged();
            // The page now in view becomes the current conversation.
            activity.chatClient.currentName = activity.pagerAdapter.pages.get(activity.viewPager.getCurrentItem()).getName().toLowerCase();
        }
        activity.updateTitle();
    }
}
