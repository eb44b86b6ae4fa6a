package events;

import model.UserInfo;

/** Add or remove a favourite from the profile. */
public class FriendEvent {
    public final UserInfo user;

    public FriendEvent(UserInfo user) {
        this.user = user;
    }
}
