package dialogs;

import android.content.Context;

import alerts.DialogBuilder;
import chat.argentina.R;

/** A DialogBuilder in the app's dialog theme. */
public class ConfirmDialogBuilder extends DialogBuilder {

    public ConfirmDialogBuilder(Context context) {
        super(context, R.style.DialogTheme);
    }
}
