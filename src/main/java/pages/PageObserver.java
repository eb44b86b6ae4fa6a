package pages;

import androidx.recyclerview.widget.RecyclerView;

/** Code 0: keeps a page's list at its newest message. */
public class PageObserver extends RecyclerView.AdapterDataObserver {
    public final ConversationPage page;

    public PageObserver(ConversationPage page, int code) {
        this.page = page;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        page.list.scrollToPosition(page.adapter.getItemCount() - 1);
    }
}
