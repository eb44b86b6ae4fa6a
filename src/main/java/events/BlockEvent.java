package events;

import model.UserInfo;

/** Ignore a user from the profile. */
public class BlockEvent {
    public final UserInfo user;

    public BlockEvent(UserInfo user) {
        this.user = user;
    }
}
