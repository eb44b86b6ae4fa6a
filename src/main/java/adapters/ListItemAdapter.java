package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import chat.argentina.R;

/** The reasons a report can give, for the report dialog's spinner. */
public class ListItemAdapter extends ArrayAdapter<String> {

    public ListItemAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_dropdown_item, context.getResources().getStringArray(R.array.report_reasons));
    }
}
