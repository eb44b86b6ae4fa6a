package adapters;

import android.content.Context;

import java.util.ArrayList;

/** A list of nicks or names, one a row. */
public class UserAdapter extends android.widget.ArrayAdapter<String> {

    public UserAdapter(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
