package chatui;

import android.view.MotionEvent;
import android.view.View;

import chat.argentina.chat.ChatActivity;

/** A touch on the message input closes the menu grid; the input still gets the touch. */
public class TouchListener implements View.OnTouchListener {
    public final ChatActivity activity;

    public TouchListener(ChatActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.setOverlayVisible(false);
        return false;
    }
}
