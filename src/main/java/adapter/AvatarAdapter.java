/*
 * Shows each AvatarItem as a bare 120 by 120 pixel view filled with its colour and passes the
 * tapped item to the AvatarPickCallback; the list is the caller's and is read on every bind.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.AvatarItem;
import picker.AvatarPickCallback;

/** The avatar grid: a swatch a colour; a tap hands the colour to the callback. */
public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final ArrayList<AvatarItem> items;
    final AvatarPickCallback callback;

    public AvatarAdapter(ArrayList<AvatarItem> items, AvatarPickCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(120, 120);
        params.setMargins(12, 12, 12, 12);
        swatch.setLayoutParams(params);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarItem item = items.get(position);
        holder.itemView.setBackgroundColor(item.color);
        // The listener is reset on every bind, so a recycled view reports the item it now shows.
        holder.itemView.setOnClickListener(v -> callback.onPick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
