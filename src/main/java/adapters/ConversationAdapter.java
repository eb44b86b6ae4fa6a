/*
 * Keeps two lists for one conversation: items has every message added, visibleItems the ones
 * passing the ignore filter, and the RecyclerView is driven by visibleItems alone. add filters
 * against the ignores read at that moment, while reset rebuilds visibleItems after the ignores
 * change. A bound row shows time, nick and text at the settings' text size and posts click and
 * long-click events to the event bus.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import chat.argentina.Chatsi;
import events.MessageClickEvent;
import events.MessageLongClickEvent;
import model.ChatMessage;
import model.Conversation;
import prefs.IgnoreUtils;
import recycler.RecyclerAdapter;
import store.Registry;
import utils.UiUtils;

/** A conversation's messages: items all of them, visibleItems those not from ignored nicks; a mention is bold. */
public class ConversationAdapter extends RecyclerAdapter {
    public final Conversation conversation;
    public final ArrayList<ChatMessage> items = new ArrayList<>();
    public final ArrayList<ChatMessage> visibleItems = new ArrayList<>();

    public ConversationAdapter(Context context, Conversation conversation) {
        super(context);
        this.conversation = conversation;
    }

    public void add(ChatMessage message) {
        items.add(message);
        if (isVisible(message, IgnoreUtils.getIgnores(context))) {
            visibleItems.add(message);
            // The new row's position is the last index, e.g. 4 when visibleItems now holds 5; a
            // hidden message notifies nothing.
            notifyItemInserted(visibleItems.size() - 1);
        }
    }

    /** Fills visibleItems from items anew, with the current ignores. */
    public void reset() {
        HashMap<String, String> ignores = IgnoreUtils.getIgnores(context);
        visibleItems.clear();
        for (ChatMessage message : items) {
            if (isVisible(message, ignores)) {
                visibleItems.add(message);
            }
        }
    }

    static boolean isVisible(ChatMessage message, HashMap<String, String> ignores) {
        // Hidden only when the message has a nick, a map exists and one of the map's values equals
        // the nick after UiUtils.cleanNick and lowercasing; values are searched, not keys.
        return message.nick == null || ignores == null || !ignores.containsValue(UiUtils.cleanNick(message.nick).toLowerCase());
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatTextView view = new AppCompatTextView(context);
        view.setPadding(16, 4, 16, 4);
        // The default colours are kept in the tag so a recycled row can return to them.
        view.setTag(view.getTextColors());
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = visibleItems.get(position);
        AppCompatTextView view = (AppCompatTextView) holder.itemView;
        // Missing parts are dropped: time 10:02, nick ana and text hola give "10:02 ana: hola",
        // and with no time just "ana: hola".
        view.setText((message.time == null ? "" : message.time + " ") + (message.nick == null ? "" : message.nick + ": ") + message.text);
        view.setTextSize(UiUtils.scaledTextSize(context, Chatsi.settings.getTextSize()));
        view.setTypeface(null, message.type == 3 ? Typeface.BOLD : Typeface.NORMAL);
        // Colour -1 means none, so the stored default colours come back.
        view.setTextColor(message.color != -1 ? ColorStateList.valueOf(message.color) : (ColorStateList) view.getTag());
        view.setOnClickListener(v -> Registry.getEventBus().post(new MessageClickEvent(message.nick)));
        view.setOnLongClickListener(v -> {
            Registry.getEventBus().post(new MessageLongClickEvent(message.nick, message.text));
            return true;
        });
    }
}
