package picker;

import chat.argentina.login.LoginActivity;
import model.AvatarItem;

/** A colour picked in the avatar grid: tints and stores it, then closes the grid. */
public class AvatarPickCallback {
    final LoginActivity activity;

    public AvatarPickCallback(Object host) {
        this.activity = (LoginActivity) host;
    }

    public void onPick(AvatarItem item) {
        activity.applyAvatarTint(item.name);
        activity.avatarDialog.dismiss();
    }
}
