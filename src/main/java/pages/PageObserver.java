package pages;

import androidx.recyclerview.widget.RecyclerView;

/** Watches a page's adapter; code 0 keeps the list at its newest message. */
public class PageObserver extends RecyclerView.AdapterDataObserver {
    public final ConversationPage page;
    public final int code;

    public PageObserver(ConversationPage page, int code) {
        this.page = page;
        this.code = code;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (code == 0) {
            page.list.scrollToPosition(page.adapter.getItemCount() - 1);
        }
    }
}
