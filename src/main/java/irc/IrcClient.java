package irc;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.core.ChatsiService;
import events.*;
import model.ChatMessage;
import model.Conversation;
import model.UserInfo;
import session.SessionManager;
import store.Registry;
import time.MessageClock;
import utils.UiUtils;

/** The chat service's IRC client: a plain socket to the server the settings name, read on its own thread. */
public class IrcClient implements Runnable {
    public final ChatsiService service;
    public final Chatsi app;
    public final Output output = new Output();
    public final RoomManager roomManager = new RoomManager();
    final Connection connection = new Connection();
    public volatile boolean connected;
    public volatile String nick;
    volatile boolean background;
    final ExecutorService sender = Executors.newSingleThreadExecutor();
    final Handler main = new Handler(Looper.getMainLooper());
    final MessageClock clock;
    final HashMap<String, ArrayList<UserInfo>> names = new HashMap<>();
    /** The lists that NAMES finished, until WHO's end. */
    final HashMap<String, ArrayList<UserInfo>> who = new HashMap<>();
    ArrayList<Conversation> rooms = new ArrayList<>();

    public IrcClient(ChatsiService service) {
        this.service = service;
        app = (Chatsi) service.getApplication();
        clock = new MessageClock(service, 0);
    }

    public Connection getConnection() {
        return connection;
    }

    /** The connection stays the same in the background, where private messages and mentions are notified. */
    public void setBackground(boolean background) {
        this.background = background;
    }

    public void connect() {
        new Thread(this, "irc").start();
    }

    @Override
    public void run() {
        Socket socket = new Socket();
        connection.socket = socket;
        try {
            // An "irc_port" preference overrides the port setting.
            String port = Chatsi.settings.preferences.getString("irc_port", service.getString(R.string.irc_port));
            socket.connect(new InetSocketAddress(service.getString(R.string.irc_host), Integer.parseInt(port)), 15000);
            connection.out = socket.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            nick = Chatsi.settings.getNickname();
            String id = Chatsi.settings.getString(R.string.key_device_id);
            output.sendRaw("NICK " + nick);
            output.sendRaw("USER " + nick + " 0 * :" + (id.isEmpty() ? "0000000000000" : id));
            post(new ConnectEvent());
            for (String line; (line = in.readLine()) != null; ) {
                handle(line);
            }
        } catch (Exception ignored) {
        }
        connected = false;
        // A connection lost without a quit or a G-line is reported after a pause; the chat screen connects again.
        if (!app.quitting && app.state != 0) {
            app.state = 3;
            main.postDelayed(() -> {
                if (!app.quitting) {
                    Registry.getEventBus().post(new ReconnectEvent());
                }
            }, 3000);
        }
    }

    /** One server line: [:prefix] command params [:text]. */
    void handle(String line) {
        String user = "";
        if (line.startsWith(":")) {
            user = line.substring(1, line.indexOf(' '));
            user = user.contains("!") ? user.substring(0, user.indexOf('!')) : "";
            line = line.substring(line.indexOf(' ') + 1);
        }
        int colon = line.indexOf(" :");
        String text = colon < 0 ? "" : line.substring(colon + 2);
        String[] p = (colon < 0 ? line : line.substring(0, colon)).split(" ");
        String first = p.length > 1 ? p[1] : text;
        boolean me = user.equalsIgnoreCase(nick);
        switch (p[0]) {
            case "PING":
                output.sendRaw("PONG :" + first);
                break;
            case "001": // welcome: queued commands, then the saved, default and open channels
                nick = first;
                connected = true;
                app.state = 2;
                post(new WelcomeMessageEvent(text));
                for (String command : app.pendingCommands) {
                    output.sendRaw(command);
                }
                app.pendingCommands = new ArrayList<>();
                LinkedHashSet<String> channels = new LinkedHashSet<>(Registry.getChannels(service));
                for (String channel : SessionManager.decode(Chatsi.settings.getString(R.string.key_channels)).split("[,\\s#]+")) {
                    channels.add(channel.toLowerCase());
                }
                for (Conversation conversation : app.getConversations()) {
                    if (conversation.type == 1) {
                        channels.add(conversation.name.substring(1).toLowerCase());
                    }
                }
                channels.remove("");
                for (String channel : channels) {
                    output.sendRaw("JOIN #" + channel);
                }
                break;
            case "433": // nickname in use while registering: try it with "_"
                if (!connected) {
                    output.sendRaw("NICK " + (nick += "_"));
                }
                break;
            case "JOIN":
                if (me) {
                    post(new AddConversationEvent(new Conversation(first, 1, "")));
                }
                break;
            case "PART":
                if (me) {
                    post(new RemoveConversationEvent(first));
                }
                break;
            case "KICK":
                if (p[2].equalsIgnoreCase(nick)) {
                    post(new KickedEvent(first, user, text));
                    post(new RemoveConversationEvent(first));
                }
                break;
            case "NICK":
                if (me) {
                    post(new NickChangeEvent(nick = first));
                }
                break;
            case "PRIVMSG": {
                boolean query = first.equalsIgnoreCase(nick);
                if (query && !Chatsi.settings.preferences.getBoolean(service.getString(R.string.key_private_chats), true)) {
                    break; // private chats are off in the settings
                }
                boolean mention = !query && text.toLowerCase().contains(nick.toLowerCase());
                String name = query ? user : first;
                if (query) {
                    post(new AddConversationEvent(new Conversation(user, 2, "")));
                }
                message(name, new ChatMessage(mention ? 3 : 0, -1, user, text.replace("\u0001", ""), clock.now()));
                if (mention) {
                    post(new MentionsEvent(name, user));
                }
                if ((query || mention) && background && Chatsi.settings.preferences.getBoolean(service.getString(R.string.key_notifications_enabled), false)) {
                    service.getSystemService(NotificationManager.class).notify(name, 2,
                            service.notification(query ? user : user + " (" + name + ")", text.replace("\u0001", "")).build());
                }
                break;
            }
            case "NOTICE":
                if (user.isEmpty()) {
                    message("status", new ChatMessage(2, -1, null, text, clock.now()));
                } else {
                    post(new SnackMessageEvent(user + ": " + text.replace("\u0001", "")));
                }
                break;
            case "ERROR":
            case "465": // banned from the server
                if (p[0].equals("465") || text.toLowerCase().contains("g-line")) {
                    app.state = 0;
                    post(new GlineEvent(text));
                } else {
                    post(new ToastMessageEvent(text));
                }
                break;
            case "474":
                post(new BannedEvent(p[2], text));
                break;
            case "353": // names, until 366; then WHO adds ids (real name) and operators
                for (String name : text.split(" ")) {
                    list(p[3]).add(new UserInfo(name));
                }
                break;
            case "366": {
                ArrayList<UserInfo> users = list(first = p[2]);
                who.put(first.toLowerCase(), names.remove(first.toLowerCase()));
                main.post(() -> {
                    Conversation conversation = app.getConversation(p[2]);
                    if (conversation != null) {
                        conversation.users = users;
                    }
                });
                output.sendRaw("WHO " + first);
                break;
            }
            case "352": // me #chan user host server nick flags :hops realname
                for (UserInfo info : who.getOrDefault(p[2].toLowerCase(), new ArrayList<>())) {
                    if (UiUtils.cleanNick(info.nick).equalsIgnoreCase(p[6])) {
                        info.userId = text.substring(text.indexOf(' ') + 1);
                        info.ircop = p[7].contains("*") ? 1 : 0;
                    }
                }
                break;
            case "315":
                who.remove(p[2].toLowerCase());
                post(new UserListEvent());
                break;
            case "321":
                rooms = new ArrayList<>();
                break;
            case "322":
                rooms.add(new Conversation(p[2], 1, text));
                break;
            case "323": {
                ArrayList<Conversation> list = rooms;
                main.post(() -> app.rooms = list);
                post(new RoomListReadyEvent());
                break;
            }
            default:
                if (p[0].matches("[45]\\d\\d")) {
                    post(new ToastMessageEvent(text));
                } else if (p[0].matches("\\d+") && !text.isEmpty()) { // a topic (332) to its channel, the rest to status
                    message(p[0].equals("332") ? p[2] : "status", new ChatMessage(2, -1, null, text, clock.now()));
                }
        }
    }

    ArrayList<UserInfo> list(String channel) {
        return names.computeIfAbsent(channel.toLowerCase(), k -> new ArrayList<>());
    }

    /** Events go out on the main thread, where their handlers build views. */
    void post(Object event) {
        main.post(() -> Registry.getEventBus().post(event));
    }

    void message(String name, ChatMessage message) {
        main.post(() -> {
            roomManager.count(name);
            app.addMessage(name, message);
        });
    }

    /** The socket; close() leaves with the saved quit message. */
    public class Connection {
        volatile Socket socket;
        volatile OutputStream out;

        public void close() {
            output.sendRaw("QUIT :" + Chatsi.settings.getQuitMessage());
            sender.execute(() -> {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            });
        }
    }

    /** Writes lines to the server one by one, off the main thread. */
    public class Output {
        public void sendMessage(String target, String text) {
            sendRaw("PRIVMSG " + target + " :" + text);
        }

        public void sendRaw(String line) {
            sender.execute(() -> {
                try {
                    connection.out.write((line.replaceAll("[\r\n]", " ") + "\r\n").getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            });
        }
    }

    /** Counts the unread messages of conversations out of view, while enabled. */
    public class RoomManager {
        volatile boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        void count(String name) {
            Conversation conversation = app.getConversation(name);
            if (enabled && conversation != null && (!app.foreground || !name.equalsIgnoreCase(app.currentName))) {
                conversation.unreadCount++;
            }
        }

        public void markRead(String name) {
            app.getConversation(name).unreadCount = 0;
        }
    }
}
