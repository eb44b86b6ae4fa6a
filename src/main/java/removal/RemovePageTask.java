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
        ChatActivity a = activity;
        a.chatClient.conversations.remove(conversation.name.toLowerCase());
        if (index >= 0) {
            a.pagerAdapter.pages.remove(index);
            a.pagerAdapter.notifyDataSetChanged();
            // The page now in view becomes the current conversation.
            a.chatClient.currentName = a.pagerAdapter.pages.get(a.viewPager.getCurrentItem()).getName().toLowerCase();
        }
        a.updateTitle();
    }
}
