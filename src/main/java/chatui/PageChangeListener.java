/*
 * When a page is selected, its lowercased name becomes chatClient.currentName. That conversation's
 * unread count is then zeroed, its tab text refreshed and the activity title updated.
 */
package chatui;

import androidx.viewpager.widget.ViewPager;

import chat.argentina.chat.ChatActivity;
import model.Conversation;

/** Makes the selected page the current conversation, marks it read and updates the title. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ChatActivity activity;

    public PageChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored lowercased, as StringTask also stores it; ShowPageTask compares it ignoring case.
        activity.chatClient.currentName = activity.pagerAdapter.pages.get(position).getName().toLowerCase();
        // Must follow the assignment above, because currentConversation is looked up after
        // currentName changes.
        Conversation conversation = activity.currentConversation();
        if (conversation != null) {
            conversation.unreadCount = 0;
            // The tab text is read again from the adapter after unreadCount is reset.
            activity.tabLayout.getTabAt(position).setText(activity.pagerAdapter.getPageTitle(position));
        }
        activity.updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
