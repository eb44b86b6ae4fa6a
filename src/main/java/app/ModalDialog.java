package app;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The dialog that the dialog builders create. */
public class ModalDialog extends AlertDialog {

    public ModalDialog(Context context, int theme) {
        super(context, theme);
    }
}
