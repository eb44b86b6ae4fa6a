package events;

import model.UserInfo;

/** Show the dialog about a user. */
public class DialogUserEvent {
    public final UserInfo user;
    public final String name;

    public DialogUserEvent(UserInfo user, String name) {
        this.user = user;
        this.name = name;
    }
}
