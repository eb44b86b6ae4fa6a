/*
 * Lays out the ThemeItem list as centred text views with each item's icon resource drawn on top,
 * and reports taps by position to the ItemSelectCallback, which looks up the item itself.
 */
package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import chatui.ItemSelectCallback;
import model.ThemeItem;
import recycler.RecyclerAdapter;

/** The chat screen's menu grid: each item its icon over its label; a tap goes to the callback. */
public class IconGridAdapter extends RecyclerAdapter {
    public final ArrayList<ThemeItem> items;
    public final ItemSelectCallback callback;

    public IconGridAdapter(Context context, ArrayList<ThemeItem> items, ItemSelectCallback callback) {
        super(context);
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatTextView view = new AppCompatTextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 24, 8, 24);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatTextView view = (AppCompatTextView) holder.itemView;
        ThemeItem item = items.get(position);
        view.setText(item.title);
        // The top slot takes the icon; 0 in the other slots means no drawable there.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
        // The position is read at tap time, not bind time, so it stays current after moves; it is
        // NO_POSITION (-1) if the row was removed meanwhile.
        view.setOnClickListener(v -> callback.onItemSelected(holder.getAdapterPosition()));
    }
}
