package chat.argentina.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.core.ChatsiService;
import session.SessionManager;

/** Test helper: ngircd on a free port (stubs/ngircd.conf), a second IRC user, the chat screen joined to it. */
class ChatHarness implements AutoCloseable {
    final Process server;
    final int port;
    ActivityController<ChatActivity> controller;
    ServiceController<ChatsiService> service;

    ChatHarness() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Path conf = Files.createTempFile("ngircd", ".conf");
        Files.writeString(conf, Files.readString(Path.of("stubs/ngircd.conf")).replace("Ports = 6667", "Ports = " + port));
        server = new ProcessBuilder("/usr/sbin/ngircd", "-n", "-f", conf.toString()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        waitFor(() -> {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Saves what login saves for nick, opens the chat screen as the app does, waits for the saved channel's topic. */
    ChatActivity open(String nick, String... pending) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.saveNickname(nick);
        session.preferences.edit().putString("irc_port", "" + port)
                .putString(app.getString(R.string.key_channels), Base64.encodeToString("#argentina".getBytes(), 0))
                .putString(app.getString(R.string.key_quit_message), Base64.encodeToString("Chau".getBytes(), 0)).commit();
        Collections.addAll(Chatsi.getInstance().pendingCommands, pending);
        service = Robolectric.buildService(ChatsiService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatsiService.class), service.get().binder);
        controller = Robolectric.buildActivity(ChatActivity.class).setup();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        ChatActivity activity = controller.get();
        waitFor(() -> activity.chatClient.getConversation("#argentina") != null
                && !activity.chatClient.getConversation("#argentina").page.getAdapter().items.isEmpty());
        return activity;
    }

    /** Runs the main looper, its clock in step, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Override
    public void close() throws Exception {
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
        server.destroy();
        server.waitFor();
    }

    /** A second user, on a socket of its own. */
    class Peer {
        final BufferedReader in;
        final OutputStream out;

        Peer(String nick) throws Exception {
            Socket socket = new Socket("127.0.0.1", port);
            socket.setSoTimeout(15000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = socket.getOutputStream();
            send("NICK " + nick, "USER " + nick + " 0 * :1234567890123");
            expect(" 001 ");
        }

        void send(String... lines) throws Exception {
            for (String line : lines) {
                out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
        }

        /** The next line that holds the text. */
        String expect(String text) throws Exception {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.contains(text)) {
                    return line;
                }
            }
            throw new AssertionError("closed before " + text);
        }
    }
}
