/*
 * Meant for the main thread. It appends the message through the page's adapter, finds the page's
 * position in the pager's list and relabels that tab with the pager's title for it.
 */
package runnables;

import chat.argentina.chat.ChatActivity;
import model.ChatMessage;
import model.Conversation;

/** Code 16: shows a message in its conversation's page and the page's unread count in its tab. */
public class AddMessageTask implements Runnable {
    public final ChatActivity activity;
    public final ChatMessage message;
    public final Conversation conversation;

    /**
     * code and read are accepted but not kept.
     */
    public AddMessageTask(ChatActivity activity, ChatMessage message, Conversation conversation, int code, boolean read) {
        this.activity = activity;
        this.message = message;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        conversation.page.getAdapter().add(message);
        // The page must still be in the pager: otherwise indexOf gives -1 and getTabAt returns
        // null.
        int index = activity.pagerAdapter.pages.indexOf(conversation.page);
        activity.tabLayout.getTabAt(index).setText(activity.pagerAdapter.getPageTitle(index));
    }
}
