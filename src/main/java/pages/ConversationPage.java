/*
 * A pager page that fills itself with one RecyclerView for the conversation's messages. The
 * constructor leaves adapter null and does not attach it to list, so the caller must assign it.
 * getAdapter returns whatever was assigned.
 */
package pages;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ConversationAdapter;

/** The page of one conversation in the chat screen's pager: its message list. */
public class ConversationPage extends FrameLayout {
    public final String name;
    public final RecyclerView list;
    public ConversationAdapter adapter;

    public ConversationPage(Context context, String name) {
        super(context);
        this.name = name;
        list = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Items fill from the bottom, so a short conversation sits at the foot of the page, as
        // chats do.
        manager.setStackFromEnd(true);
        list.setLayoutManager(manager);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConversationAdapter getAdapter() {
        return adapter;
    }

    public String getName() {
        return name;
    }
}
