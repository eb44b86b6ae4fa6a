/*
 * Runs the chat screen's response to one event on the main thread. The code picks the case and the
 * event object is cast to the matching event type. Cases open profiles or pages, show snack bars,
 * toasts or modal server dialogs, store settings, send IRC commands, and add pages to the pager.
 * Server dialogs made by show are kept in activity fields (ban, kick, G-line). The G-line dialog
 * leaves the server when it is dismissed.
 */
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
        // activity stays null here, so only a case that does not touch activity, like 11, can run
        // from this constructor.
        this(null, code, conversation);
    }

    @Override
    public void run() {
        switch (code) {
            case 0: { // MessageClickEvent: the sender's profile
                String sender = ((MessageClickEvent) event).nick;
                // A message with no sender nick opens nothing.
                if (sender != null) {
                    activity.startLoad(new UserInfo(sender));
                }
                break;
            }
            case 1: { // DialogUserEvent
                DialogUserEvent e = (DialogUserEvent) event;
                activity.showProfileDialog(e.name, e.user);
                break;
            }
            case 2: // ProfileUserEvent
                activity.startLoad(((ProfileUserEvent) event).user);
                break;
            case 3: // SelectEvent: the named conversation comes into view
                // Lowercased because conversations are keyed by lowercased name.
                activity.chatClient.currentName = ((SelectEvent) event).name.toLowerCase();
                new ShowPageTask(activity).run();
                activity.closeTopFragment();
                break;
            case 4: // SnackBarEvent
                new SnackNotice(activity, activity.rootView, ((SnackBarEvent) event).text, -1, -1);
                break;
            case 5: // BatteryEvent: the system's battery optimisation settings
                activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                break;
            case 6: { // NotificationEvent: stored; turning them on asks for the permission
                boolean on = ((NotificationEvent) event).enabled;
                // The choice is saved even when it is off, so the stored setting follows the last
                // event.
                activity.session.preferences.edit().putBoolean(activity.getString(R.string.key_notifications_enabled), on).apply();
                if (on) {
                    // Reuses ActivityTask code 5, which asks for the permission only if it is not
                    // already granted.
                    new ActivityTask(activity, 5).run();
                }
                break;
            }
            case 7: // EnablePvEvent
                activity.session.preferences.edit().putBoolean(activity.getString(R.string.key_private_chats), ((EnablePvEvent) event).enabled).apply();
                break;
            case 8: { // ReportEvent: the report goes to the operators' channel
                ReportEvent e = (ReportEvent) event;
                // An IRC PRIVMSG; everything after the colon is the body, e.g. "REPORT nick:
                // reason: note".
                ItemClickListener.send(activity, "PRIVMSG " + activity.getString(R.string.report_target) + " :REPORT " + e.nick + ": " + e.text);
                new SnackNotice(activity, activity.rootView, activity.getString(R.string.report_sent) + " " + e.nick, R.color.snack_success, -1);
                break;
            }
            case 9: { // BlockEvent
                UserInfo user = ((BlockEvent) event).user;
                activity.ignoreUser(user.userId, UiUtils.cleanNick(user.nick));
                break;
            }
            case 10: { // FriendEvent: a favourite is removed, anyone else added
                String friend = UiUtils.cleanNick(((FriendEvent) event).user.nick);
                // Favourites work as a toggle: a second FriendEvent for the same nick removes it
                // again.
                if (friends.FriendsUtil.isFavorite(activity, friend)) {
                    friends.FriendsUtil.updateFavorite(friend, false);
                    new SnackNotice(activity, activity.rootView, activity.getString(R.string.favorite_removed) + " " + friend, R.color.snack_success, -1);
                    // Pages are redrawn so that removing the favourite shows at once.
                    activity.chatClient.reloadLists();
                } else {
                    activity.addFavorite(friend);
                }
                break;
            }
            case 11: // a user ignored: their messages leave this conversation's page
                ((Conversation) event).page.getAdapter().reset();
                ((Conversation) event).page.getAdapter().notifyDataSetChanged();
                break;
            case 12: { // a mention out of view
                MentionsEvent e = (MentionsEvent) event;
                // currentName is lowercase, so the comparison ignores case.
                if (!e.name.equalsIgnoreCase(activity.chatClient.currentName)) {
                    new SnackNotice(activity, activity.rootView, activity.getString(R.string.mentioned, e.nick, e.name), R.color.snack_success, 0);
                }
                break;
            }
            case 13:
                new SnackNotice(activity, activity.rootView, ((SnackMessageEvent) event).text, -1, 0);
                break;
            case 14:
                Toast.makeText(activity, ((ToastMessageEvent) event).text, Toast.LENGTH_LONG).show();
                break;
            case 15:
                // The welcome text goes to the "status" conversation as a message stamped with the
                // activity clock's time.
                activity.chatClient.addMessage("status", new ChatMessage(2, -1, null, ((WelcomeMessageEvent) event).text, activity.clock.now()));
                break;
            case 16: {
                BannedEvent e = (BannedEvent) event;
                // Kept in a field so the activity can close it later.
                activity.banDialog = show(activity, R.string.banned_title, e.channel + ": " + e.text);
                break;
            }
            case 17: {
                KickedEvent e = (KickedEvent) event;
                activity.kickDialog = show(activity, R.string.kicked_title, activity.getString(R.string.kicked_message, e.nick, e.channel, e.reason));
                break;
            }
            case 18: // g-lined: once its notice closes, the chat is left
                activity.glineDialog = show(activity, R.string.gline_title, ((GlineEvent) event).text);
                // The listener is attached after showing, and closing the dialog by any means
                // (button, back or dismiss) calls leaveServer.
                activity.glineDialog.setOnDismissListener(d -> activity.leaveServer());
                break;
            case 19:
                new SnackNotice(activity, activity.rootView, activity.getString(R.string.nick_changed, ((NickChangeEvent) event).nick), R.color.snack_success, -1);
                break;
            case 20: { // the page joins the pager; a joined channel comes into view
                Conversation c = (Conversation) event;
                // The page is appended at the end, so its index is pages.size() - 1.
                activity.pagerAdapter.pages.add(c.page);
                activity.pagerAdapter.notifyDataSetChanged();
                // Only type 1 conversations switch the pager to the new page; other pages are
                // added without changing the current one.
                if (c.type == 1) {
                    activity.viewPager.setCurrentItem(activity.pagerAdapter.pages.size() - 1);
                }
                activity.updateTitle();
                break;
            }
            default:
        }
    }

    /** A dialog with the server's word and a button that closes it. */
    static ModalDialog show(ChatActivity activity, int title, String message) {
        // The activity's other dialogs are dismissed before this one is built.
        activity.dismissDialogs();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity);
        builder.params.title = activity.getString(title);
        builder.params.message = message;
        builder.background = UiUtils.dialogBackground(activity, activity.darkMode);
        // A null listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        builder.setPositiveButton(activity.getString(R.string.accept), null);
        ModalDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
