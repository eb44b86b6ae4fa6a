package recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the app's list adapters: rows are plain views held by a ViewHolder. */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;

    protected RecyclerAdapter(Context context) {
        this.context = context;
    }
}
