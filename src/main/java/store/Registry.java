package store;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import eventbus.EventBus;

/** The app's one event bus, and the saved channels (a JSON list under CHANNELS/Channel_Item). */
public final class Registry {
    private static final EventBus EVENT_BUS = new EventBus();

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    /** The saved channel names, lowercased without "#"; empty when none are saved. */
    public static ArrayList<String> getChannels(Context context) {
        ArrayList<String> channels = new Gson().fromJson(context.getSharedPreferences("CHANNELS", Context.MODE_PRIVATE).getString("Channel_Item", null),
                new TypeToken<ArrayList<String>>() { }.getType());
        return channels == null ? new ArrayList<>() : channels;
    }
}
