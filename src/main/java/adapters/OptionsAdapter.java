/*
 * Lists OptionItems in the platform's one-line layout, replacing each row's text with the item's
 * title and putting its icon on the left with 24 pixels of padding.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.OptionItem;

/** The profile dialog's option rows, each its icon beside its label. */
public class OptionsAdapter extends ArrayAdapter<OptionItem> {
    public OptionsAdapter(Context context, ArrayList<OptionItem> items, int lines) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root is a TextView, so the cast holds; super also handles reuse of
        // convertView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        OptionItem item = getItem(position);
        view.setText(item.title);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        view.setCompoundDrawablePadding(24);
        return view;
    }
}
