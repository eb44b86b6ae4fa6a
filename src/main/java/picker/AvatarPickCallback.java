package picker;

import chat.argentina.login.LoginActivity;
import model.AvatarItem;

/** A colour picked in the avatar grid: tints and stores it, then closes the grid. */
public class AvatarPickCallback {
    final LoginActivity a;

    public AvatarPickCallback(Object host) {
        this.a = (LoginActivity) host;
    }

    public void onPick(AvatarItem item) {
        a.applyAvatarTint(item.name);
        a.channelDialog.dismiss();
    }
}
