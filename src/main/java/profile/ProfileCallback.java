package profile;

import chat.argentina.chat.ChatActivity;
import events.DialogUserEvent;
import model.UserInfo;
import store.Registry;

/** Hands a loaded profile on: the chat screen shows its dialog. */
public class ProfileCallback {
    public final Object host;

    public ProfileCallback(Object host) {
        this.host = host;
    }

    public void onLoaded(UserInfo user) {
        Registry.getEventBus().post(new DialogUserEvent(user, ((ChatActivity) host).chatClient.currentName));
    }
}
