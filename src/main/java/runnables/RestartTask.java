package runnables;

import chat.argentina.chat.ChatActivity;

/** Code 1, after a disconnect: restart the chat screen (which connects anew), or close it. */
public class RestartTask implements Runnable {
    public final ChatActivity activity;
    public final boolean restart;

    public RestartTask(ChatActivity activity, boolean restart, int code) {
        this.activity = activity;
        this.restart = restart;
    }

    @Override
    public void run() {
        if (restart) {
            activity.recreate();
        } else {
            activity.finish();
        }
    }
}
