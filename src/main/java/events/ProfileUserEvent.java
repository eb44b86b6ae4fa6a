package events;

import model.UserInfo;

/** Show a user's profile. */
public class ProfileUserEvent {
    public final UserInfo user;

    public ProfileUserEvent(UserInfo user) {
        this.user = user;
    }
}
