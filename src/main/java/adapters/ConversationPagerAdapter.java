/*
 * Pages the ConversationPage views in pages, each view serving as its own page object; callers
 * edit pages and the adapter reads it on every call. Titles look up the conversation of the page's
 * name in Chatsi to show its unread count.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

import chat.argentina.Chatsi;
import model.Conversation;
import pages.ConversationPage;

/** The conversation pages of the chat screen; a tab's title is the name with its unread count. */
public class ConversationPagerAdapter extends PagerAdapter {
    public final LinkedList<ConversationPage> pages = new LinkedList<>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ConversationPage page = pages.get(position);
        // A page kept from an earlier chat screen leaves that screen's pager first.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        // A page no longer listed gets POSITION_NONE, so the ViewPager drops it on the next
        // notifyDataSetChanged; others report their current index.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String name = pages.get(position).getName();
        Conversation conversation = Chatsi.getInstance().getConversation(name);
        // E.g. general with 3 unread reads "general (3)"; with none, or no conversation found,
        // just the name.
        return conversation == null || conversation.unreadCount == 0 ? name : name + " (" + conversation.unreadCount + ")";
    }
}
