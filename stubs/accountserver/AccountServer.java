// Replacement for the app maker's account server (not to be had): a plain JDK HTTP server on loopback.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POSTs login, create, profile (nick, password, picture) answer {"nick","status"}, or 401, 409; register (device, time).
 * The data file holds user.NICK.salt/hash/status: "new", "usuario" once a profile is saved, "ban" as the operator sets.
 */
public class AccountServer implements HttpHandler {
    public final HttpServer server;
    private final File file;

    public AccountServer(int port, File file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new AccountServer(Integer.parseInt(args[0]), new File(args[1]));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], UTF_8) : "");
        }
        Properties data = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                data.load(in);
            }
        }
        String call = exchange.getRequestURI().getPath().substring(1);
        String nick = form.getOrDefault("nick", "");
        String password = form.getOrDefault("password", "");
        String key = "user." + nick.toLowerCase(Locale.ROOT) + ".";
        int code = 200;
        if (call.equals("register")) {
            data.setProperty("device." + form.get("device"), form.getOrDefault("time", ""));
        } else if (call.equals("create")) {
            if (!nick.matches("[\\w\\[\\]`^{|}-]{1,30}") || password.isEmpty() || data.containsKey(key + "hash")) {
                code = 409;
            } else {
                String salt = Long.toString(new SecureRandom().nextLong(), 36);
                data.setProperty(key + "salt", salt);
                data.setProperty(key + "hash", hash(salt, password));
                data.setProperty(key + "status", "new");
            }
        } else if (!hash(data.getProperty(key + "salt"), password).equals(data.getProperty(key + "hash"))) {
            code = 401;
        } else if (call.equals("profile")) {
            String picture = form.getOrDefault("picture", "");
            if (!picture.isEmpty()) {
                Files.write(new File(file.getPath() + "." + key + "picture").toPath(), Base64.getMimeDecoder().decode(picture));
            }
            if (data.getProperty(key + "status").equals("new")) {
                data.setProperty(key + "status", "usuario");
            }
        }
        if (code == 200) {
            try (OutputStream out = new FileOutputStream(file)) {
                data.store(out, null);
            }
        }
        byte[] body = (code != 200 || call.equals("register") ? "{}"
                : "{\"nick\":\"" + nick + "\",\"status\":\"" + data.getProperty(key + "status") + "\"}").getBytes(UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String hash(String salt, String password) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
