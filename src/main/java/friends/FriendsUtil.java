/*
 * Keeps favourite nicks as one JSON array in shared preferences. Each read parses the whole array,
 * and each update rewrites it. Nicks are lowercased on both the write and the lookup, so matching
 * ignores case.
 */
package friends;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import chat.argentina.Chatsi;

/** The favourite users, a JSON list of lowercased nicks under FAVORITES/Favorite_User. */
public final class FriendsUtil {

    public static ArrayList<String> getFavorites(Context context) {
        ArrayList<String> list = new Gson().fromJson(context.getSharedPreferences("FAVORITES", Context.MODE_PRIVATE)
                .getString("Favorite_User", null), new TypeToken<ArrayList<String>>() { }.getType());
        // Gson returns null when nothing is stored yet, so a first run gets an empty list.
        return list == null ? new ArrayList<>() : list;
    }

    public static boolean isFavorite(Context context, String nick) {
        return getFavorites(context).contains(nick.toLowerCase());
    }

    /** Makes the nick a favourite, or no longer one. */
    public static void updateFavorite(String nick, boolean favorite) {
        Context context = Chatsi.getInstance();
        ArrayList<String> list = getFavorites(context);
        // Removing before adding keeps the list free of duplicates: marking "Ana" twice still
        // stores one "ana".
        list.remove(nick.toLowerCase());
        if (favorite) {
            list.add(nick.toLowerCase());
        }
        // apply() writes in the background, and a getFavorites call right after already sees the
        // new list.
        context.getSharedPreferences("FAVORITES", Context.MODE_PRIVATE).edit().putString("Favorite_User", new Gson().toJson(list)).apply();
    }
}
