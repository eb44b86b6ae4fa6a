package model;

/** A user of a channel: nick as the server lists it (with its mode prefix), id (the real name field), colour key 0-15, 1 if an IRC operator. */
public class UserInfo {
    public final String nick;
    public String userId;
    public final int colorKey;
    public int ircop;

    public UserInfo(String nick, String userId, int colorKey, int ircop) {
        this.nick = nick;
        this.userId = userId;
        this.colorKey = colorKey;
        this.ircop = ircop;
    }
}
