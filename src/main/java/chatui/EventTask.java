package chatui;

import android.widget.Toast;

import app.ModalDialog;
import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import dialogs.ConfirmDialogBuilder;
import events.*;
import model.ChatMessage;
import model.Conversation;
import model.UserInfo;
import pages.SnackNotice;
import utils.UiUtils;

/** The chat screen's work for an event, on the main thread, the code telling which. */
public class EventTask implements Runnable {
    public final ChatActivity activity;
    public final int code;
    public final Object event;

    public EventTask(ChatActivity activity, int code, Object event) {
        this.activity = activity;
        this.code = code;
        this.event = event;
    }

    /** Code 11 for a conversation. */
    public EventTask(int code, Conversation conversation, String nick, boolean flag) {
        this(null, code, conversation);
    }

    @Override
    public void run() {
        ChatActivity a = activity;
        switch (code) {
            case 0: { // MessageClickEvent: the sender's profile
                String sender = ((MessageClickEvent) event).nick;
                if (sender != null) {
                    a.startLoad(new UserInfo(sender));
                }
                break;
            }
            case 1: { // DialogUserEvent
                DialogUserEvent e = (DialogUserEvent) event;
                a.showProfileDialog(e.name, e.user);
                break;
            }
            case 2: // ProfileUserEvent
                a.startLoad(((ProfileUserEvent) event).user);
                break;
            case 3: // SelectEvent: the named conversation comes into view
                a.chatClient.currentName = ((SelectEvent) event).name.toLowerCase();
                new ShowPageTask(a).run();
                a.closeTopFragment();
                break;
            case 4: // SnackBarEvent
                new SnackNotice(a, a.rootView, ((SnackBarEvent) event).text, -1, -1);
                break;
            case 5: // BatteryEvent: the system's battery optimisation settings
                a.startActivity(new android.content.Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                break;
            case 6: { // NotificationEvent: stored; turning them on asks for the permission
                boolean on = ((NotificationEvent) event).enabled;
                a.session.preferences.edit().putBoolean(a.getString(R.string.key_notifications_enabled), on).apply();
                if (on) {
                    new ActivityTask(a, 5).run();
                }
                break;
            }
            case 7: // EnablePvEvent
                a.session.preferences.edit().putBoolean(a.getString(R.string.key_private_chats), ((EnablePvEvent) event).enabled).apply();
                break;
            case 8: { // ReportEvent: the report goes to the operators' channel
                ReportEvent e = (ReportEvent) event;
                ItemClickListener.send(a, "PRIVMSG " + a.getString(R.string.report_target) + " :REPORT " + e.nick + ": " + e.text);
                new SnackNotice(a, a.rootView, a.getString(R.string.report_sent) + " " + e.nick, R.color.snack_success, -1);
                break;
            }
            case 9: { // BlockEvent
                UserInfo user = ((BlockEvent) event).user;
                a.ignoreUser(user.userId, UiUtils.cleanNick(user.nick));
                break;
            }
            case 10: { // FriendEvent: a favourite is removed, anyone else added
                String friend = UiUtils.cleanNick(((FriendEvent) event).user.nick);
                if (friends.FriendsUtil.isFavorite(a, friend)) {
                    friends.FriendsUtil.updateFavorite(friend, false);
                    new SnackNotice(a, a.rootView, a.getString(R.string.favorite_removed) + " " + friend, R.color.snack_success, -1);
                    a.chatClient.reloadLists();
                } else {
                    a.addFavorite(friend);
                }
                break;
            }
            case 11: // a user ignored: their messages leave this conversation's page
                ((Conversation) event).page.getAdapter().reset();
                ((Conversation) event).page.getAdapter().notifyDataSetChanged();
                break;
            case 12: { // a mention out of view
                MentionsEvent e = (MentionsEvent) event;
                if (!e.name.equalsIgnoreCase(a.chatClient.currentName)) {
                    new SnackNotice(a, a.rootView, a.getString(R.string.mentioned, e.nick, e.name), R.color.snack_success, 0);
                }
                break;
            }
            case 13:
                new SnackNotice(a, a.rootView, ((SnackMessageEvent) event).text, -1, 0);
                break;
            case 14:
                Toast.makeText(a, ((ToastMessageEvent) event).text, Toast.LENGTH_LONG).show();
                break;
            case 15:
                a.chatClient.addMessage("status", new ChatMessage(2, -1, null, ((WelcomeMessageEvent) event).text, a.clock.now()));
                break;
            case 16: {
                BannedEvent e = (BannedEvent) event;
                a.banDialog = show(a, R.string.banned_title, e.channel + ": " + e.text);
                break;
            }
            case 17: {
                KickedEvent e = (KickedEvent) event;
                a.kickDialog = show(a, R.string.kicked_title, a.getString(R.string.kicked_message, e.nick, e.channel, e.reason));
                break;
            }
            case 18: // g-lined: once its notice closes, the chat is left
                a.glineDialog = show(a, R.string.gline_title, ((GlineEvent) event).text);
                a.glineDialog.setOnDismissListener(d -> a.leaveServer());
                break;
            case 19:
                new SnackNotice(a, a.rootView, a.getString(R.string.nick_changed, ((NickChangeEvent) event).nick), R.color.snack_success, -1);
                break;
            case 20: { // the page joins the pager; a joined channel comes into view
                Conversation c = (Conversation) event;
                a.pagerAdapter.pages.add(c.page);
                a.pagerAdapter.notifyDataSetChanged();
                if (c.type == 1) {
                    a.viewPager.setCurrentItem(a.pagerAdapter.pages.size() - 1);
                }
                a.updateTitle();
                break;
            }
            default:
        }
    }

    /** A dialog with the server's word and a button that closes it. */
    static ModalDialog show(ChatActivity a, int title, String message) {
        a.dismissDialogs();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(a);
        builder.params.title = a.getString(title);
        builder.params.message = message;
        builder.background = UiUtils.dialogBackground(a, a.darkMode);
        builder.setPositiveButton(a.getString(R.string.accept), null);
        ModalDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
