package chat.argentina;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import adapters.ConversationPagerAdapter;
import chat.argentina.core.ChatsiService;
import eventbus.EventBus;
import events.AddMessageEvent;
import model.ChatMessage;
import model.Conversation;
import service.ChatsiBinder;
import session.SessionManager;
import store.Registry;

/** The application: holds the chat state that outlives the screens. */
public class Chatsi extends Application {
    private static Chatsi instance;
    public static SessionManager settings;

    /** NickServ commands to send once the server has welcomed us. */
    public ArrayList<String> pendingCommands = new ArrayList<>();
    /** 0 disconnected, 1 connecting, 2 connected, 3 connection lost (the chat screen connects again). */
    public volatile int state;
    public volatile boolean quitting;
    public volatile boolean foreground;
    public ChatsiBinder binder;
    public String currentName = "status";
    /** Open conversations by lowercased name. */
    public final ConcurrentHashMap<String, Conversation> conversations = new ConcurrentHashMap<>();
    public ConversationPagerAdapter pagerAdapter = new ConversationPagerAdapter();
    /** The server's last room list. */
    public ArrayList<Conversation> rooms = new ArrayList<>();

    public static Chatsi getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new SessionManager(this);
    }

    /** Sets the app-wide night mode to match the chosen theme. */
    public static void applyNightMode(Context context, boolean dark) {
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static void applyTheme(Context context, boolean dark) {
        applyNightMode(context, dark);
    }

    public static void initialize(Context context, boolean dark) {
        applyNightMode(context, dark);
    }

    public void addMessage(String name, ChatMessage message) {
        Registry.getEventBus().post(new AddMessageEvent(name, message));
    }

    /** The nick in use on the server, else the saved one. */
    public String getNick() {
        return isBound() && binder.getClient().nick != null ? binder.getClient().nick : settings.getNickname();
    }

    public boolean isBound() {
        return binder != null;
    }

    /** The bound service holds a client (whose socket may be down). */
    public boolean isConnected() {
        return isBound() && binder.getClient() != null;
    }

    public Conversation getConversation(String name) {
        return conversations.get(name.toLowerCase());
    }

    public LinkedList<Conversation> getConversations() {
        return new LinkedList<>(conversations.values());
    }

    /** Redraws the pages after the favourites or ignores changed. */
    public void reloadLists() {
        for (Conversation conversation : conversations.values()) {
            conversation.page.getAdapter().reset();
            conversation.page.getAdapter().notifyDataSetChanged();
        }
    }

    /** Ends the session: connection closed, service stopped, conversations and subscribers dropped. */
    public void shutdown() {
        if (isBound()) {
            binder.getClient().getConnection().close();
        }
        stopService(new Intent(this, ChatsiService.class));
        conversations.clear();
        pagerAdapter = new ConversationPagerAdapter();
        currentName = "status";
        EventBus bus = Registry.getEventBus();
        synchronized (bus) {
            bus.typesBySubscriber.clear();
            bus.subscriptionsByEventType.clear();
        }
    }
}
