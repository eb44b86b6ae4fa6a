package menus;

import android.content.Intent;
import android.net.Uri;

import chat.argentina.chat.ChatActivity;

/** Code 6, a long-pressed message: its last link opens in the browser, else the message can be reported. */
public class MessageActionTask implements Runnable {
    public final ChatActivity activity;
    public final String nick;
    public final String link;
    public final String text;

    public MessageActionTask(ChatActivity activity, String nick, String link, String text, int code) {
        this.activity = activity;
        this.nick = nick;
        this.link = link;
        this.text = text;
    }

    @Override
    public void run() {
        if (link != null) {
            // The match can begin with the separator before the link.
            String url = link.replaceAll("^\\W+", "");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("www.") ? "http://" + url : url)));
        } else if (nick != null) {
            activity.showEditNoteDialog(nick, text);
        }
    }
}
