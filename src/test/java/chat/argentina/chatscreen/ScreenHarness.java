package chat.argentina.chatscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.util.Base64;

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
import java.util.function.BooleanSupplier;

import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import chat.argentina.core.ChatsiService;
import session.SessionManager;
import store.Registry;

/** Test helper: ngircd (stubs/ngircd.conf) on a free port, a second user "bob", and the chat screen. */
class ScreenHarness implements AutoCloseable {
    final Process server;
    final int port;
    ActivityController<ChatActivity> controller;
    Socket peer;
    BufferedReader in;

    ScreenHarness() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Path conf = Files.createTempFile("ngircd", ".conf");
        Files.writeString(conf, Files.readString(Path.of("stubs/ngircd.conf")).replace("Ports = 6667", "Ports = " + port));
        server = new ProcessBuilder("/usr/sbin/ngircd", "-n", "-f", conf.toString()).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (long end = System.currentTimeMillis() + 10000; peer == null; Thread.sleep(50)) {
            try {
                peer = new Socket("127.0.0.1", port);
            } catch (Exception e) {
                assertTrue(System.currentTimeMillis() < end);
            }
        }
        peer.setSoTimeout(15000);
        in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        send("NICK bob", "USER bob 0 * :1234567890123");
        expect(" 001 ");
    }

    /** The chat screen of "ana" as the login screen opens it, once in #argentina. */
    ChatActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.saveNickname("ana");
        session.preferences.edit().putString("irc_port", "" + port)
                .putString(app.getString(R.string.key_channels), Base64.encodeToString("#argentina".getBytes(), 0)).commit();
        ServiceController<ChatsiService> service = Robolectric.buildService(ChatsiService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatsiService.class), service.get().binder);
        controller = Robolectric.buildActivity(ChatActivity.class).setup();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        ChatActivity activity = controller.get();
        waitFor(() -> activity.chatClient.getConversation("#argentina") != null);
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); ) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void send(String... lines) throws Exception {
        for (String line : lines) {
            peer.getOutputStream().write((line + "\r\n").getBytes());
        }
    }

    String expect(String text) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            if (line.contains(text)) {
                return line;
            }
        }
        throw new AssertionError(text);
    }

    @Override
    public void close() throws Exception {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
        peer.close();
        server.destroy();
        server.waitFor();
        Registry.getEventBus().typesBySubscriber.clear();
        Registry.getEventBus().subscriptionsByEventType.clear();
    }
}
