package chat.argentina.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;

import chat.argentina.Chatsi;
import chat.argentina.R;
import model.UserAccount;

/** A request to the account server (code 8 log in, 9 create an account, 10 save the profile); the callback runs with its answer. */
public class AccountRequest {
    public Runnable callback;
    public UserAccount account;
    /** 0 accepted, 1 refused (wrong nick or password, nick taken), 2 server unreachable. */
    public int result;
    private final String call;

    public AccountRequest(int code) {
        call = code == 8 ? "login" : code == 9 ? "create" : "profile";
    }

    /** Sends the nick, the password and further name, value pairs. */
    public void submit(String nick, String password, String... fields) {
        String[] form = Arrays.copyOf(new String[]{"nick", nick, "password", password}, 4 + fields.length);
        System.arraycopy(fields, 0, form, 4, fields.length);
        new Thread(() -> {
            try {
                JSONObject answer = send(Chatsi.getInstance(), call, form);
                if (answer == null) {
                    result = 1;
                } else {
                    account = new UserAccount(answer.getString("nick"), password, answer.getString("status"));
                }
            } catch (Exception e) {
                result = 2;
            }
            new Handler(Looper.getMainLooper()).post(callback);
        }).start();
    }

    /** Posts name, value pairs to the account server (account_server_url preference or string); null if refused. */
    public static JSONObject send(Context context, String call, String... fields) throws Exception {
        String base = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("account_server_url", context.getString(R.string.account_server_url));
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + call).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        if (connection.getResponseCode() != 200) {
            return null;
        }
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").nextLine());
    }
}
