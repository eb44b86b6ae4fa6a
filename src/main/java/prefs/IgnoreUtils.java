package prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** The ignored users, a JSON map of lowercased id to nick under IGNORES3/Ignore_User3. */
public final class IgnoreUtils {

    /** The stored map, or null when none is stored. */
    public static HashMap<String, String> getIgnores(Context context) {
        return new Gson().fromJson(context.getSharedPreferences("IGNORES3", Context.MODE_PRIVATE).getString("Ignore_User3", null),
                new TypeToken<HashMap<String, String>>() { }.getType());
    }

    public static boolean isIgnored(Context context, String id) {
        HashMap<String, String> map = getIgnores(context);
        return map != null && map.containsKey(id.toLowerCase());
    }
}
