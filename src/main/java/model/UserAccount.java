/*
 * Holds a nick, password and status and lets Android carry them between components as a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order (nick, password, status),
 * because the strings are read back by position only.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** An account of the account server, as its login answer gives it. */
public class UserAccount implements Parcelable {
    public String nick;
    public String password;
    public String status;

    public UserAccount(String nick, String password, String status) {
        this.nick = nick;
        this.password = password;
        this.status = status;
    }

    protected UserAccount(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(nick);
        out.writeString(password);
        out.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<UserAccount> CREATOR = new Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel in) {
            return new UserAccount(in);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };
}
