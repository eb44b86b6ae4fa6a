package messagebar;

import android.view.View;

/** Hands a click on a message bar's extra button on to the given listener. */
public class MessageBarAction implements View.OnClickListener {
    final View.OnClickListener listener;

    public MessageBarAction(View.OnClickListener listener, int code) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
