package loading;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/** A plain dialog that shows whatever content view it is given. */
public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
