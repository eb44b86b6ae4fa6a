/*
 * For each test, starts an IRC server process from a copy of stubs/ngircd.conf rewritten to a free
 * port. It then connects a raw socket as a second user, who registers, becomes operator and joins
 * #argentina. Finally it saves the nick, channel and quit message the chat screen reads, and opens
 * the screen with its service. send and expect drive that second user line by line, while waitFor
 * steps the main looper. close tears down the screen, socket and process and clears the shared
 * event bus.
 */
package chat.argentina.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.core.ChatsiService;
import session.SessionManager;
import store.Registry;

/** Base of the chat tests: ngircd (stubs/ngircd.conf) on a free port, "bob" on a socket as operator in #argentina, the chat screen of "ana". */
public abstract class ChatHarness {
    Process server;
    Socket peer;
    BufferedReader in;
    protected ActivityController<ChatActivity> controller;
    ServiceController<ChatsiService> service;
    public ChatActivity a;

    @Before
    public void open() throws Exception {
        int port;
        // Port 0 makes the system pick a free port; the socket is closed at once so the server can
        // bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Path conf = Files.createTempFile("ngircd", ".conf");
        // Every "6667" in the config text becomes the picked port.
        Files.writeString(conf, Files.readString(Path.of("stubs/ngircd.conf")).replace("6667", "" + port));
        server = new ProcessBuilder("/usr/sbin/ngircd", "-n", "-f", conf.toString()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The process needs time to listen, so the connection is retried until it succeeds or
        // waitFor's 30 s run out.
        waitFor(() -> {
            try {
                peer = new Socket("127.0.0.1", port);
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        // A 30 s read timeout makes a missing line fail expect with an exception instead of
        // hanging.
        peer.setSoTimeout(30000);
        in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        send("NICK bob", "USER bob 0 * :1234567890123", "OPER admin admin", "JOIN #argentina");
        // 366 is the end-of-names reply, sent once the join has completed.
        expect(" 366 ");
        // what login saves and queues, then the chat screen as the app opens it, until #argentina's topic is in
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.saveNickname("ana");
        // The channel list and the quit message are stored Base64-encoded with flags 0 (DEFAULT).
        session.preferences.edit().putString("irc_port", "" + port)
                .putString(app.getString(R.string.key_channels), Base64.encodeToString("#argentina".getBytes(), 0))
                .putString(app.getString(R.string.key_quit_message), Base64.encodeToString("Chau".getBytes(), 0)).commit();
        Chatsi.getInstance().pendingCommands.add("PRIVMSG bob :queued");
        service = Robolectric.buildService(ChatsiService.class).create();
        // Routes the activity's bind to this service's binder, so the screen and the test share
        // one service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatsiService.class), service.get().binder);
        controller = Robolectric.buildActivity(ChatActivity.class).setup();
        // The activity starts the service during setup, so its start intent is taken from the
        // application and delivered only after setup.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        a = controller.get();
        // Opening is done once the channel's page holds its first item.
        waitFor(() -> a.chatClient.getConversation("#argentina") != null
                && !a.chatClient.getConversation("#argentina").page.getAdapter().items.isEmpty());
    }

    /** Runs the main looper, its clock in step, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The looper's clock moves 50 ms for each 50 ms real pause, so delayed posts come due
            // at about their real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(50_000_000);
        }
    }

    /** Lines that bob sends. */
    public void send(String... lines) throws Exception {
        for (String line : lines) {
            peer.getOutputStream().write((line + "\r\n").getBytes());
        }
    }

    /** The next line that bob reads holding the text. */
    public String expect(String text) throws Exception {
        // Lines that don't match are read and dropped, so a later expect only sees what follows
        // the match. At end of stream it fails, naming the text.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.contains(text)) {
                return line;
            }
        }
        throw new AssertionError(text);
    }

    @After
    public void close() throws Exception {
        if (a != null && !a.isDestroyed()) {
            controller.destroy();
        }
        peer.close();
        server.destroy();
        server.waitFor();
        // The bus is reached through a static registry and outlives each test, so its subscriber
        // maps are emptied to keep destroyed screens from receiving later events.
        Registry.getEventBus().typesBySubscriber.clear();
        Registry.getEventBus().subscriptionsByEventType.clear();
    }
}
