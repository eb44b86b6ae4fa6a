package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import chat.argentina.R;

/** The app's saved settings and account, in the default shared preferences. */
public class SessionManager {
    public final Context context;
    public final SharedPreferences preferences;

    public SessionManager(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(int key) {
        return preferences.getString(context.getString(key), "");
    }

    public boolean isDarkTheme() {
        return preferences.getBoolean(context.getString(R.string.key_dark_theme), false);
    }

    public boolean isDarkMode() {
        return isDarkTheme();
    }

    public String getNickname() {
        return getString(R.string.key_nickname);
    }

    public void saveNickname(String nickname) {
        preferences.edit().putString(context.getString(R.string.key_nickname), nickname).apply();
    }

    public String getAvatar() {
        return getString(R.string.key_avatar);
    }

    public String getPassword() {
        return getString(R.string.key_password);
    }

    /** A saved account is a nickname stored with its password by a login. */
    public boolean hasSavedAccount() {
        return !getPassword().isEmpty();
    }

    public boolean isLoggedIn() {
        return hasSavedAccount();
    }

    /** Saves the account of a successful login. */
    public void saveAccount(String nickname, String password) {
        preferences.edit().putString(context.getString(R.string.key_nickname), nickname)
                .putString(context.getString(R.string.key_password), password).apply();
    }

    /** Forgets the saved account; the nickname stays. */
    public void removeAccount() {
        preferences.edit().remove(context.getString(R.string.key_password)).apply();
    }

    /** The stored quit message, decoded from Base64, or "" when none is stored. */
    public String getQuitMessage() {
        return decode(getString(R.string.key_quit_message));
    }

    public static String decode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** The chat text size in sp (the settings fragment stores it). */
    public int getTextSize() {
        return preferences.getInt(context.getString(R.string.key_text_size), 16);
    }

    public int getShareCount() {
        return preferences.getInt(context.getString(R.string.key_share_count), 0);
    }

    public boolean isOperator() {
        return preferences.getBoolean(context.getString(R.string.key_operator), false);
    }

    public boolean isCtcpEnabled() {
        return preferences.getBoolean(context.getString(R.string.key_ctcp), true);
    }
}
