package events;

import model.UserInfo;

/** Show a user's profile. */
public class ProfileUserEvent {
    public final UserInfo user;
    public final String name;

    public ProfileUserEvent(UserInfo user, String name) {
        this.user = user;
        this.name = name;
    }
}
