/*
 * Gathers a dialog's settings in params plus an optional background, and create builds a fresh
 * ModalDialog in the theme from them as they stand, so each call yields a new dialog.
 */
package alerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import app.DialogParams;
import app.ModalDialog;

/** Builds a ModalDialog in the given theme from its params. */
public class DialogBuilder {
    public final Context context;
    public final int theme;
    public final DialogParams params = new DialogParams();
    public Drawable background;

    public DialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
    }

    public ModalDialog create() {
        ModalDialog dialog = new ModalDialog(context, theme);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        if (params.view != null) {
            dialog.setView(params.view);
        }
        // A button is added only when its text is set; its listener may be null.
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        dialog.setCancelable(params.cancelable);
        // getWindow can return null, so the background is applied only when both it and the window
        // exist.
        if (background != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(background);
        }
        return dialog;
    }
}
