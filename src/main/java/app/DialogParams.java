/*
 * Holds what DialogBuilder and its callers collect until create reads it; cancelable starts true,
 * and a button whose text stays null is not added.
 */
package app;

import android.content.DialogInterface;
import android.view.View;

/** What a dialog builder collects before create(). */
public class DialogParams {
    public String title;
    public String message;
    public View view;
    public boolean cancelable = true;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
}
