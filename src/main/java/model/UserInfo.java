package model;

import utils.UiUtils;

/** A user: nick as the server lists it (with its mode prefix), id (the real name field), colour key 0-15 from the nick, 1 if an IRC operator. */
public class UserInfo {
    public final String nick;
    public String userId = "";
    public final int colorKey;
    public int ircop;

    public UserInfo(String nick) {
        this.nick = nick;
        colorKey = Math.abs(UiUtils.cleanNick(nick).toLowerCase().hashCode() % 16);
    }
}
