/*
 * Runs the main chat screen. It builds the pager of conversation pages, the input bar and the
 * navigation buttons, starts and binds the background chat service, and registers itself on the
 * event bus so its @Subscribe handlers receive server, settings and UI events. Most handlers pass
 * the work to helper tasks through runOnUiThread, and each task is created with this activity and
 * an int code. Shared state lives in the Chatsi instance held in chatClient: its conversations
 * map, current conversation name, pager adapter, binder, and the state and quitting flags, which
 * the send path, the lifecycle callbacks and the disconnect paths all read and write. onCreate
 * must run first because it fills activity, session, clock, chatClient and the view fields that
 * the other methods use. Ignores, favorites and channels are stored as Gson JSON in private
 * SharedPreferences files.
 */
package chat.argentina.chat;

import listeners.ServerItemListener;

import adapters.ConversationAdapter;
import adapters.ConversationPagerAdapter;
import adapters.IconGridAdapter;
import adapters.ListItemAdapter;
import adapters.OptionsAdapter;
import adapters.UserAdapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import events.AdEvent;
import events.AddConversationEvent;
import events.AddMessageEvent;
import events.BatteryEvent;
import events.BannedEvent;
import events.BackFragmentEvent;
import events.BlockEvent;
import events.ChangeSizeEvent;
import events.ConnectEvent;
import events.DialogUserEvent;
import events.EnablePvEvent;
import events.FriendEvent;
import events.GetRoomsEvent;
import events.GlineEvent;
import events.JoinRoomEvent;
import events.KickedEvent;
import events.MentionsEvent;
import events.MessageClickEvent;
import events.MessageLongClickEvent;
import events.NickChangeEvent;
import events.NotificationEvent;
import events.OpenQueryEvent;
import events.ProfileUserEvent;
import events.QueryAcceptEvent;
import events.QueryDenyEvent;
import events.QuitEvent;
import events.ReconnectEvent;
import events.RemoveConversationEvent;
import events.ReportEvent;
import events.RestartEvent;
import events.RoomListReadyEvent;
import events.SelectEvent;
import events.SendNoticeEvent;
import events.SnackBarEvent;
import events.SnackMessageEvent;
import events.TagEvent;
import events.ToastMessageEvent;
import events.UserListEvent;
import events.WelcomeMessageEvent;

import chatui.ActivityTask;
import chatui.AddUserListener;
import chatui.ClickListener;
import chatui.ConfirmTask;
import chatui.DialogListener;
import chatui.EventTask;
import chatui.ItemClickListener;
import chatui.ItemSelectCallback;
import chatui.KeyListener;
import chatui.LongClickListener;
import chatui.PageChangeListener;
import chatui.ShowPageTask;
import chatui.RoomListFragment;
import chatui.SettingsFragment;
import chatui.StringTask;
import chatui.TabListFragment;
import chatui.TextWatcherListener;
import chatui.TouchListener;
import chatui.UserListFragment;
import chatui.WebFragment;

import friends.FriendsUtil;

import chat.argentina.Chatsi;
import chat.argentina.account.AccountActivity;
import chat.argentina.core.ChatsiService;
import chat.argentina.emoji.EmojiEditText;
import chat.argentina.views.RoundedLetterView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import links.LinkParser;
import links.MessageLimits;
import links.PagerFragment;

import app.BaseActivity;
import app.DialogParams;
import app.FragmentHost;
import app.ModalDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.ChatMessage;
import model.Conversation;
import model.OptionItem;
import model.ThemeItem;
import model.UserAccount;
import model.UserInfo;

import session.SessionManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.android.AndroidDependenciesDetector;

import keys.KeyHelper;

import recycler.RecyclerAdapter;

import loading.LoadingDialog;

import alerts.DialogBuilder;
import dialogs.ConfirmDialogBuilder;
import prefs.IgnoreUtils;
import launcher.ActivityDelegate;
import store.Registry;
import utils.NickColors;
import utils.UiUtils;
import pages.ConversationPage;
import pages.PageObserver;
import pages.SnackNotice;
import service.ChatsiBinder;
import tasks.ProfileLoadTask;
import time.MessageClock;
import menus.MessageActionTask;
import removal.RemovePageTask;
import runnables.AddMessageTask;
import runnables.RestartTask;
import resume.ResumeTask;
import callbacks.AccountResultCallback;
import profile.ProfileCallback;
import eventbus.EventBus;
import eventbus.Subscribe;
import eventbus.SubscriberMethod;
import eventbus.SubscriberMethodFinder;
import eventbus.Subscription;
import finder.FindState;
import errors.EventBusException;

/**
 * Also serves as the ServiceConnection given to bindService in onCreate, so onServiceConnected and
 * onServiceDisconnected keep chatClient.binder up to date.
 */
public class ChatActivity extends BaseActivity implements ServiceConnection {

    /**
     * Set to 0 in the static initializer below and not assigned anywhere else in this class.
     */
    public static final int initialFlag;
    /**
     * Created in the constructor. openAccount replaces its callback just before each launch, so
     * whichever callback was set by the latest openAccount call is the one in effect.
     */
    public final ActivityDelegate accountLauncher;
    /**
     * Self-reference, set at the very start of onCreate. It is the Context for dialogs,
     * preferences and notices, so any of those that run before onCreate see null.
     */
    public ChatActivity activity;
    /**
     * The latest profile load started by startLoad. dismissDialogs cancels it, so opening any
     * dialog also stops a pending load.
     */
    public ProfileLoadTask loadTask;
    public KeyHelper keyHelper;
    public SessionManager session;
    public ConversationPagerAdapter pagerAdapter;
    /**
     * Read once from the session in onCreate. Tints, dialog backgrounds and colours use this
     * cached value, while showProfileDialog also reads session.isDarkMode() directly when it picks
     * the avatar colour.
     */
    public boolean darkMode;
    public TabListFragment tabListFragment;
    public UserListFragment userListFragment;
    public RoomListFragment roomListFragment;
    public PagerFragment pagerFragment;
    /**
     * Each dialog field is kept so dismissDialogs can close it. Every show method calls
     * dismissDialogs first, so opening a new dialog closes whichever of these was open.
     */
    public ModalDialog serverDialog;
    public ModalDialog channelDialog;
    public ModalDialog inviteDialog;
    public ModalDialog alertDialog;
    public ModalDialog reportDialog;
    public ModalDialog noticeDialog;
    public ModalDialog blockDialog;
    public ModalDialog editNoteDialog;
    public ModalDialog userListDialog;
    public ModalDialog friendDialog;
    public ModalDialog ignoreDialog;
    public ModalDialog profileDialog;
    public ModalDialog exitDialog;
    public ModalDialog waitDialog;
    public ModalDialog banDialog;
    public ModalDialog kickDialog;
    public ModalDialog glineDialog;
    public ModalDialog optionsDialog;
    public MessageClock clock;
    /**
     * A loading dialog that dismissDialogs also closes, next to the ModalDialog fields.
     */
    public LoadingDialog mainDialog;
    public FrameLayout rootView;
    public RelativeLayout rootLayout;
    public RelativeLayout overlayLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public UserAdapter listAdapter;
    public RelativeLayout loadingLayout;
    public FloatingActionButton fabButton;
    public MaterialButton sendButton;
    public MaterialButton profileButton;
    public MaterialButton menuButton;
    public MaterialButton dialogsButton;
    public MaterialButton roomButton;
    public MaterialButton userButton;
    public MaterialButton settingsButton;
    public MaterialButton backButton;
    public RoundedLetterView titleLetter;
    public RoundedLetterView avatarLetter;
    public RelativeLayout composeLayout;
    public EmojiEditText messageInput;
    public MaterialCardView inputCard;
    public FragmentHost fragmentHost;
    /**
     * The shared instance returned by Chatsi.getInstance() in onCreate. It owns the conversations
     * map keyed by lowercased name, the pager adapter, the binder, the current name and the state,
     * quitting and foreground flags used throughout this class.
     */
    public Chatsi chatClient;


    public int pendingCount = 0;

    /**
     * Start, in epoch milliseconds, of the current 10-second send window used by the flood check
     * in sendMessage. 0 means no window is open. It is one value for all conversations, unlike
     * floodedNames.
     */
    public long firstMessageTime = 0L;

    /**
     * Number of sends counted inside the current window. The flood notice fires once this count is
     * above 3 when a send is checked.
     */
    public int messageBurstCount = 0;

    /**
     * Names of conversations that sendMessage currently refuses because of flooding. A name is
     * added only together with a StringTask (code 4) posted for 30 seconds later.
     */
    public final ArrayList floodedNames = new ArrayList<>();


    /**
     * Listeners are built once per activity instance and attached to views in onCreate. Each one
     * gets this activity and an int code, and in this class the code is the only difference
     * between instances of the same listener class.
     */
    public final ClickListener menuClickListener = new ClickListener(this, 5);
    public final ClickListener fabClickListener;
    public final LongClickListener fabLongClickListener;
    public final ClickListener sendClickListener;
    public final ClickListener dialogsClickListener;
    public final ClickListener roomClickListener;
    public final ClickListener profileClickListener;
    public final ClickListener backClickListener;
    public final LongClickListener backLongClickListener;
    public final ClickListener loadingClickListener;
    public final ClickListener composeClickListener;
    public final ClickListener userClickListener;
    public final LongClickListener userLongClickListener;
    public final ClickListener settingsClickListener;
    public final LongClickListener settingsLongClickListener;
    public final PageChangeListener pageChangeListener;
    public final KeyListener keyListener;
    public final TextWatcherListener textWatcher;
    public final TouchListener touchListener;

    static {
        initialFlag = 0;
    }

    /**
     * Static, with the activity passed in; it looks up the current conversation itself. Checks run
     * in order: empty text, then a script check over every remaining character, then the digit,
     * length and link limits (type 1 only), then the flooded-name list. A refusal by a limit, by
     * the flood list, or plain text in a type 3 conversation returns before the input box is
     * cleared, so the user keeps the text. A failed script check, a command, and a normal send all
     * reach the clearing at the end.
     */
    public static void sendMessage(ChatActivity activity, String s) {
        // s is never reassigned, so this stays equal to the typed text. The operator path below
        // sends it as typed, without formatting.
        String original = s;
        Conversation conversation = activity.currentConversation();
        // Only the exact empty string stops here. Text made only of spaces is not empty and goes
        // on to the checks below.
        if (conversation == null || s.equals("") || s.isEmpty()) {
            return;
        }

        // Removes every character that is not a letter, number, punctuation or separator, so emoji
        // and other symbols never reach the script check. Example: "hola" followed by an emoji
        // filters to "hola " and passes, while Cyrillic or Greek letters stay in and stop the
        // send.
        String filtered = s.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]", "");
        int index = 0;
        // Walks the filtered text one char at a time. The send branch runs only when index reaches
        // the end, which means every char sat in one of the allowed Latin blocks; afterwards it
        // breaks out to the input clearing.
        while (true) {
            if (index >= filtered.length()) {
                int type = conversation.type;
                // limits for conversations of type 1
                if (type == 1) {
                    // number limit
                    if (s.replaceAll("\\D", "").length() >= 8)
                    {
                        new SnackNotice(activity.activity, activity.rootLayout, activity.getResources().getString(2131951697), 2131099710, -1);
                        return;
                    }

                    // char limit
                    if (s.length() > 200)
                    {
                        new SnackNotice(activity.activity, activity.rootLayout, activity.getResources().getString(2131951696) + s.length(), 2131099710, 0);
                        return;
                    }

                    // link limit
                    // Six or more links found by LinkParser are refused; exactly five pass.
                    if (MessageLimits.MAX_LINKS < LinkParser.getInstance().findLinks(s).size())
                    {
                        new SnackNotice(activity.activity, activity.rootLayout, activity.getResources().getString(2131951694), 2131099710, -1);
                        return;
                    }

                    // no links, except youtube and chatsi.net
                    if (
                            !s.toLowerCase().contains("youtu") &&
                                    !s.toLowerCase().contains("chatsi.net") &&
                                    (s.toLowerCase().contains("www") ||
                                            s.toLowerCase().contains("http") ||
                                            s.toLowerCase().contains("https") ||
                                            s.toLowerCase().contains(".com"))
                    )
                    {
                        new SnackNotice(activity.activity, activity.rootLayout, "NO LINKS", 2131099710, -1);
                        return;
                    }
                }

                // In any state other than 2, a local notice line is added to the conversation, but
                // the method does not stop here and still goes on to try the send.
                int state = activity.chatClient.state;
                String target = conversation.name;
                if (state != 2) {
                    activity.chatClient.addMessage(target, new ChatMessage(1, -1092784, null, activity.getString(2131952072), null));
                }

                // flood protection
                if (!activity.floodedNames.contains(target)) {
                    // Text that starts with "/" after trimming is handled as a command and is
                    // never added locally as a chat line.
                    if (!s.trim().startsWith("/")) {
                        // Type 3 conversations (the status page created in onCreate) accept only
                        // commands. Plain text returns here with the input left in place.
                        if (type == 3) {
                            return;
                        }
                        final String nick = activity.chatClient.getNick();

                        // The local copy gets message type 5 in type 2 conversations and 0 in all
                        // others.
                        int messageType = type != 2 ? 0 : 5;

                        // The local copy is added before the network send, so it appears in the
                        // conversation even when the binder is not bound and nothing goes out.
                        final ChatMessage message = new ChatMessage(messageType, -1, nick, s, activity.clock.now());
                        activity.chatClient.addMessage(target, message);

                        // In type 2 conversations operators send the text as typed. Everyone else,
                        // and operators in other types, send the result of UiUtils.formatOutgoing.
                        String outgoing = activity.session.isOperator() && type == 2 ? original : UiUtils.formatOutgoing(s);
                        Chatsi chatsi = activity.chatClient;
                        if (chatsi.isBound()) {
                            chatsi.binder.client.output.sendMessage(target, outgoing);
                        }

                        // more than 3 messages within 10 seconds blocks the target for 30 seconds
                        if (activity.firstMessageTime == 0L) {
                            activity.firstMessageTime = System.currentTimeMillis();
                        }

                        // The check runs after this message has already been sent and before it is
                        // counted. Trace: sends 1 to 4 inside the window raise the count to 4. The
                        // fifth finds 4 > 3, shows the notice and adds the target to floodedNames,
                        // so later sends to it return at the flooded branch until that name is
                        // cleared.
                        if (System.currentTimeMillis() < activity.firstMessageTime + 10000L && activity.messageBurstCount > 3) {
                            new SnackNotice(activity.activity, activity.rootLayout, activity.getResources().getString(2131951695), 2131099710, 0);
                            if (!activity.floodedNames.contains(target)) {
                                activity.floodedNames.add(target);
                                new Handler().postDelayed(new StringTask(activity, target, 4), 30000L);
                            }
                        } else {
                            // Once the window has expired, the next send resets both values and is
                            // not counted. The send after that opens a new window starting at
                            // count 0.
                            if (System.currentTimeMillis() > activity.firstMessageTime + 10000L) {
                                activity.firstMessageTime = 0L;
                                activity.messageBurstCount = 0;
                            } else {
                                activity.messageBurstCount++;
                            }
                        }

                    } else {
                        // Only operators can send commands, and only those starting with the three
                        // service prefixes. The leading slash is stripped and the rest goes out as
                        // a raw line. Any other slash text is dropped, and the input is still
                        // cleared.
                        if (s.trim().startsWith("/") && activity.session.isOperator() &&
                                (s.startsWith("/cs") || s.startsWith("/ns") || s.startsWith("/bs"))) {
                            Chatsi chatsi = activity.chatClient;
                            String command = s.substring(1);
                            if (chatsi.isBound()) {
                                chatsi.binder.client.output.sendRaw(command);
                            }
                        }
                    }
                } else {
                    // Returning here keeps the text in the input box while the target is blocked.
                    new SnackNotice(activity.activity, activity.rootLayout, activity.getResources().getString(2131951695), 2131099710, 0);
                    return;
                }
                break;
            }
            // Only chars of the filtered text are tested, so characters the regex removed cannot
            // fail this check.
            char charAt = filtered.charAt(index);
            // a character outside the Latin blocks stops the message from being sent
            if (Character.UnicodeBlock.of(charAt) != Character.UnicodeBlock.BASIC_LATIN && Character.UnicodeBlock.of(charAt) != Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL && Character.UnicodeBlock.of(charAt) != Character.UnicodeBlock.LATIN_EXTENDED_A && Character.UnicodeBlock.of(charAt) != Character.UnicodeBlock.LATIN_EXTENDED_B && Character.UnicodeBlock.of(charAt) != Character.UnicodeBlock.LATIN_EXTENDED_C && Character.UnicodeBlock.of(charAt) != Character.UnicodeBlock.LATIN_EXTENDED_D && Character.UnicodeBlock.of(charAt) != Character.UnicodeBlock.LATIN_1_SUPPLEMENT) {
                break;
            }
            index++;
        }

        // Reached after a normal send, after a command, or after a failed script check, which
        // breaks out of the loop without sending.
        activity.messageInput.setText("");
        // TextKeyListener.clear also resets meta-key state, such as a pending shift, on the
        // now-empty text.
        TextKeyListener.clear(activity.messageInput.getText());
    }


    /**
     * Runs before onCreate and only creates the account launcher and the listener objects.
     * onCreate attaches the listeners to views, and openAccount uses the launcher.
     */
    public ChatActivity() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        this.accountLauncher = new ActivityDelegate(this, contract);
        this.fabClickListener = new ClickListener(this, 6);
        this.fabLongClickListener = new LongClickListener(this, 3);
        this.sendClickListener = new ClickListener(this, 8);
        this.dialogsClickListener = new ClickListener(this, 12);
        this.roomClickListener = new ClickListener(this, 15);
        this.profileClickListener = new ClickListener(this, 16);
        this.backClickListener = new ClickListener(this, 0);
        this.backLongClickListener = new LongClickListener(this, 0);
        this.loadingClickListener = new ClickListener(this, 1);
        this.composeClickListener = new ClickListener(this, 2);
        this.userClickListener = new ClickListener(this, 3);
        this.userLongClickListener = new LongClickListener(this, 1);
        this.settingsClickListener = new ClickListener(this, 4);
        this.settingsLongClickListener = new LongClickListener(this, 2);
        this.pageChangeListener = new PageChangeListener(this);
        this.keyListener = new KeyListener(this, 0);
        this.textWatcher = new TextWatcherListener(this, 0);
        this.touchListener = new TouchListener(this, 0);
    }


    // add user to fav list
    public final void addFavorite(String s) {
        // Favorites are a JSON array of lowercased nicks under key Favorite_User in the FAVORITES
        // file. The input is lowercased before the duplicate check, so "Ana" and "ana" count as
        // one entry. reloadLists runs on every path, including when the nick was already present.
        ArrayList list = FriendsUtil.getFavorites(activity);
        // An empty list cannot hold the nick, so it is added at once. The list is read again from
        // storage before the add, exactly as in the last branch.
        if (list.isEmpty()) {
            ArrayList list1 = FriendsUtil.getFavorites(this.activity);
            list1.add(s.toLowerCase());
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("FAVORITES", MODE_PRIVATE).edit();
            edit.putString("Favorite_User", new Gson().toJson(list1));
            edit.apply();
            new SnackNotice(activity, this.rootView, this.getResources().getString(2131951900) + " " + s, 2131099705, -1);
        } else if (list.contains(s.toLowerCase())) {
            new SnackNotice(activity, this.rootView, this.getResources().getString(2131951901) + " " + s, 2131099705, 0);
        } else {
            ArrayList list1 = FriendsUtil.getFavorites(this.activity);
            list1.add(s.toLowerCase());
            SharedPreferences.Editor edit2 = this.activity.getSharedPreferences("FAVORITES", MODE_PRIVATE).edit();
            edit2.putString("Favorite_User", new Gson().toJson(list1));
            edit2.apply();
            new SnackNotice(activity, this.rootView, this.getString(2131951900) + " " + s, 2131099705, -1);
        }
        this.chatClient.reloadLists();
    }


    @Subscribe
    public void AdLoad(AdEvent event) {
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise, so the view work in these tasks happens on the main thread whichever thread
        // delivered the event.
        this.runOnUiThread(new ActivityTask(this, 1));
    }

    /**
     * Relies on conversation.page, which EventAddConversation sets for each conversation it
     * registers. Both item lists are emptied before reset and notify, so the page redraws empty.
     * Unknown names are ignored.
     */
    public final void clearConversation(String name) {
        Conversation conversation = this.chatClient.getConversation(name);
        if (conversation != null) {
            ConversationAdapter conversationAdapter = conversation.page.getAdapter();
            conversationAdapter.visibleItems.clear();
            conversationAdapter.items.clear();
            conversationAdapter.reset();
            conversationAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each dialog is null-checked because it only exists after its show method has run once. This
     * method also hides loadingLayout, which is only set in onCreate, so it must not run before
     * onCreate.
     */
    public final void dismissDialogs() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (profileDialog != null && profileDialog.isShowing()) {
            profileDialog.dismiss();
        }
        if (serverDialog != null && serverDialog.isShowing()) {
            serverDialog.dismiss();
        }
        if (channelDialog != null && channelDialog.isShowing()) {
            channelDialog.dismiss();
        }
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        if (userListDialog != null && userListDialog.isShowing()) {
            userListDialog.dismiss();
        }
        if (blockDialog != null && blockDialog.isShowing()) {
            blockDialog.dismiss();
        }
        if (glineDialog != null && glineDialog.isShowing()) {
            glineDialog.dismiss();
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (ignoreDialog != null && ignoreDialog.isShowing()) {
            ignoreDialog.dismiss();
        }
        if (mainDialog != null && mainDialog.isShowing()) {
            mainDialog.dismiss();
        }
        if (kickDialog != null && kickDialog.isShowing()) {
            kickDialog.dismiss();
        }
        if (editNoteDialog != null && editNoteDialog.isShowing()) {
            editNoteDialog.dismiss();
        }
        if (banDialog != null && banDialog.isShowing()) {
            banDialog.dismiss();
        }
        if (friendDialog != null && friendDialog.isShowing()) {
            friendDialog.dismiss();
        }
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }


    @Subscribe
    public void ChatBackFragment(BackFragmentEvent event) {
        // Runs on the delivering thread directly, unlike most handlers here, which go through
        // runOnUiThread.
        this.closeTopFragment();
    }


    @Subscribe
    public void ChatDialogUser(DialogUserEvent event) {
        this.runOnUiThread(new EventTask(this, 1, event));
    }


    @Subscribe
    public void ChatGetRooms(GetRoomsEvent event) {
        this.runOnUiThread(new ActivityTask(this, 7));
    }


    // join room
    @Subscribe
    public void ChatJoinRoom(JoinRoomEvent event) {
        // Only one leading "#" is removed: "#lobby" becomes "lobby", and "##x" becomes "#x".
        String room = event.room;
        if (room.startsWith("#")) {
            room = room.substring(1);
        }
        this.runOnUiThread(new StringTask(this, room, 3));
    }


    @Subscribe
    public void ChatMessageClick(MessageClickEvent event) {
        this.runOnUiThread(new EventTask(this, 0, event));
    }


    // long click on a message, the last link in its text is passed on
    @Subscribe
    public void ChatMessageLongClick(MessageLongClickEvent event) {
        String nick = event.nick;
        String link = null;
        // The leading "^" or non-word character is
        // part of group 0, so the extracted link can begin with a space or other separator.
        Pattern compile = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        String text = event.text;
        Matcher matcher = compile.matcher(text);
        // Each find overwrites link, so the last match in the text wins. A message with two web
        // addresses passes the second one, and with no match null is passed on.
        while (matcher.find()) {
            link = text.substring(matcher.start(0), matcher.end(0));
        }
        this.runOnUiThread(new MessageActionTask(this, nick, link, text, 6));
    }


    @Subscribe
    public void ChatOpenQuery(OpenQueryEvent event) {
        // The event's fields are not read; ShowPageTask gets only the activity.
        runOnUiThread(new ShowPageTask(this));
    }


    @Subscribe
    public void ChatProfileUser(ProfileUserEvent event) {
        this.runOnUiThread(new EventTask(this, 2, event));
    }


    // pm accept
    @Subscribe
    public void ChatQueryAccept(QueryAcceptEvent event) {
        String nick = event.nick;
        // StringTask is also used by sendMessage (code 4), ChatSendNotice (code 2) and
        // ChatJoinRoom (code 3). Codes 0 and 1 tell accept from deny for the same nick.
        this.runOnUiThread(new StringTask(this, nick, 0));
    }


    // pm denied
    @Subscribe
    public void ChatQueryDeny(QueryDenyEvent event) {
        String nick = event.nick;
        this.runOnUiThread(new StringTask(this, nick, 1));
    }


    @Subscribe
    public void ChatSelect(SelectEvent event) {
        this.runOnUiThread(new EventTask(this, 3, event));
    }


    // send notice
    @Subscribe
    public void ChatSendNotice(SendNoticeEvent event) {
        String target = event.target;
        this.runOnUiThread(new StringTask(this, target, 2));
    }


    // show snackbar
    @Subscribe
    public void ChatSnackBar(SnackBarEvent event) {
        this.runOnUiThread(new EventTask(this, 4, event));
    }


    @Subscribe
    public void ChatTag(TagEvent event) {
        // Calls showServerList directly rather than through runOnUiThread, so the dialog is built
        // on whichever thread delivers the event.
        this.showServerList(event.names);
    }


    @Subscribe
    public void ChatUserList(UserListEvent event) {
        this.runOnUiThread(new ActivityTask(this, 6));
    }


    // remove a ignore from list
    public final void removeIgnore(String id, String nick) {
        // Ignores are a JSON object mapping lowercased ids to lowercased nicks, under key
        // Ignore_User3 in the IGNORES3 file. The map is read twice. The notice shows only if the
        // first read is non-null, and reloadLists runs either way.
        if (IgnoreUtils.getIgnores(this.activity) != null) {
            HashMap map = IgnoreUtils.getIgnores(this.activity);
            if (map != null) {
                // Matched on the lowercased id. An id that is not present leaves the map
                // unchanged, but the map is still written back.
                map.remove(id.toLowerCase());
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("IGNORES3", MODE_PRIVATE).edit();
                edit.putString("Ignore_User3", new Gson().toJson(map));
                edit.apply();
            }
            new SnackNotice(this.activity, this.rootView, this.getResources().getString(2131951724) + " " + nick, 2131099705, -1);
        }
        this.chatClient.reloadLists();
    }


    // remove channel from list
    public final void removeChannel(String string) {
        // The stored list holds lowercased names without "#", so "#Lobby" removes "lobby".
        if (string.startsWith("#")) {
            string = string.substring(1);
        }

        Registry.getChannels(activity);
        String lowerCase = string.toLowerCase();
        ArrayList channels = Registry.getChannels(activity);
        // ArrayList.remove drops only the first equal entry, so a second copy of the same name
        // would stay.
        channels.remove(lowerCase.toLowerCase());

        SharedPreferences.Editor edit = activity.getSharedPreferences("CHANNELS", MODE_PRIVATE).edit();
        edit.putString("Channel_Item", new Gson().toJson(channels));
        edit.apply();
    }


    @Subscribe
    public void EventAddConversation(AddConversationEvent event) {
        // Registers the conversation and builds its page, adapter and observer on the thread that
        // posted the event. Only the step done by EventTask 20 is moved to the main thread.
        Conversation conversation = event.conversation;
        if (conversation == null) {
            return;
        }
        AbstractMap conversations = this.chatClient.conversations;
        String string = conversation.name;

        // Map keys are lowercased names, so a later "Status" after "status" returns here and its
        // page is never built.
        if (conversations.containsKey(string.toLowerCase())) {
            return;
        }
        Chatsi chatsi = this.chatClient;
        if (chatsi.getConversation(string) == null) {
            chatsi.conversations.put(string.toLowerCase(), conversation);
        }
        ConversationPage page = new ConversationPage(this.activity, string);
        conversation.page = page;
        // The adapter gets the conversation looked up again from the map filled just above.
        ConversationAdapter adapter = new ConversationAdapter(this.activity, this.chatClient.getConversation(string));
        page.adapter = adapter;
        page.list.setAdapter(adapter);
        ConversationPage conversationPage = conversation.page;
        RecyclerAdapter recyclerAdapter = conversationPage.adapter;
        // The observer is registered before EventTask 20 is queued, so it is in place before the
        // page is handed to the main thread.
        PageObserver observer = new PageObserver(conversationPage, 0);
        recyclerAdapter.registerAdapterDataObserver(observer);
        this.runOnUiThread(new EventTask(this, 20, conversation));
    }


    @Subscribe
    public void EventAddMessage(AddMessageEvent event) {
        // Messages for names with no conversation are dropped. AddMessageTask gets the message,
        // the conversation, code 16 and false.
        Conversation conversation = this.chatClient.getConversation(event.name);
        if (conversation == null) {
            return;
        }
        runOnUiThread(new AddMessageTask(this, event.message, conversation, 16, false));
    }


    // remove a conversation
    @Subscribe
    public void EventRemoveConversation(RemoveConversationEvent event) {
        Conversation conversation = this.chatClient.getConversation(event.name);
        if (conversation == null) {
            return;
        }
        // Type 3, the status conversation created in onCreate, is never removed.
        if (conversation.type == 3) {
            return;
        }
        LinkedList pages = this.pagerAdapter.pages;
        int size = pages.size();
        int index = 0;
        // Case-insensitive linear search for the page index; -1 is passed on when no page has that
        // name. Example: with pages status, #a and bob, the name "BOB" gives index 2.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (((ConversationPage) pages.get(index)).getName().equalsIgnoreCase(conversation.name)) {
                break;
            }
            index++;
        }
        this.runOnUiThread(new RemovePageTask(this, conversation, index, 5, false));
    }

    /**
     * A confirmation dialog: the positive button runs ConfirmTask with the user and code 1, and
     * the negative runs DialogListener code 5. showProfileDialog sends ignored users here instead
     * of showing their profile.
     */
    public final void showUnfriendDialog(UserInfo userInfo) {
        this.dismissDialogs();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this.activity);
        String string = this.getResources().getString(2131951726);
        DialogParams params = builder.params;
        params.title = string;
        params.message = this.getResources().getString(2131951725, userInfo.nick);
        builder.background = UiUtils.dialogBackground(this.activity, this.darkMode);
        params.cancelable = true;
        builder.setPositiveButton(this.getString(2131951643), new ConfirmTask(this, userInfo, 1));
        builder.setNegativeButton(this.getString(2131951742), new DialogListener(this, 5));
        this.friendDialog = builder.create();
        this.friendDialog.show();
    }

    /**
     * Not cancelable, so tapping outside or pressing back does not close it; one of the buttons
     * (DialogListener codes 9 and 8) has to be used.
     */
    public final void showExitDialog() {
        this.dismissDialogs();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this.activity);
        DialogParams params = builder.params;
        params.cancelable = false;
        params.title = this.getResources().getString(2131952057);
        params.message = this.getResources().getString(2131951863);
        builder.background = UiUtils.dialogBackground(this.activity, this.darkMode);
        builder.setPositiveButton(this.getResources().getString(2131951643), new DialogListener(this, 9));
        builder.setNegativeButton(this.getResources().getString(2131951742), new DialogListener(this, 8));
        this.exitDialog = builder.create();
        this.exitDialog.show();
    }

    /**
     * The layout is inflated without a parent. ListItemAdapter fills the spinner, and
     * AddUserListener receives every input the button handler needs: the adapter, the spinner, the
     * original text, the edit field and the nick.
     */
    public final void showEditNoteDialog(String nick, final String text) {
        this.dismissDialogs();
        View inflate = LayoutInflater.from(this.activity).inflate(2131558476, null);
        AppCompatImageView imageView = (AppCompatImageView) inflate.findViewById(2131362458);
        AppCompatTextView textView = (AppCompatTextView) inflate.findViewById(2131362319);
        AppCompatSpinner spinner = (AppCompatSpinner) inflate.findViewById(2131362320);
        AppCompatTextView textView2 = (AppCompatTextView) inflate.findViewById(2131362321);
        AppCompatEditText editText = (AppCompatEditText) inflate.findViewById(2131362317);
        Button button = (Button) inflate.findViewById(2131362316);
        imageView.setOnClickListener(new ClickListener(this, 13));
        final ListItemAdapter spinnerAdapter = new ListItemAdapter(this.activity);
        spinner.setAdapter(spinnerAdapter);
        textView.setText(nick);
        // When text already exists, the edit field is hidden but still filled, so AddUserListener,
        // which holds editText, sees the same text. The text is shown in the second label instead.
        if (!text.isEmpty()) {
            editText.setVisibility(View.GONE);
            editText.setText(text);
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(text);
        }
        button.setOnClickListener(new AddUserListener(this, spinnerAdapter, spinner, text, editText, nick));
        DialogBuilder builder = new DialogBuilder(this.activity, 2132017608);
        DialogParams params = builder.params;
        params.view = inflate;
        params.cancelable = true;
        this.editNoteDialog = builder.create();
        this.editNoteDialog.show();
        // getWindow can return null, hence the check. Dimming is switched off, and the window is
        // sized to rootView's current width and height, so a rootView not yet laid out gives 0 by
        // 0.
        if (this.editNoteDialog.getWindow() != null) {
            this.editNoteDialog.getWindow().setDimAmount(0.0f);
            this.editNoteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.editNoteDialog.getWindow().setLayout(this.rootView.getWidth(), this.rootView.getHeight());
        }
    }

    public final void showServerList(String[] names) {
        this.dismissDialogs();
        View inflate = LayoutInflater.from(this.activity).inflate(2131558479, null);
        ListView listView = (ListView) inflate.findViewById(2131362361);
        AppCompatTextView textView = (AppCompatTextView) inflate.findViewById(2131362463);
        MaterialButton materialButton = (MaterialButton) inflate.findViewById(2131362458);
        UiUtils.tintButton(this.activity, materialButton, this.darkMode);
        materialButton.setOnClickListener(new ClickListener(this, 14));
        Comparator<String> stringComparator = String.CASE_INSENSITIVE_ORDER;
        // Sorts the caller's array in place, ignoring case: ["bob","Alice","carl"] becomes Alice,
        // bob, carl. The list copy is then sorted with the same comparator.
        Arrays.sort(names, stringComparator);
        ArrayList arrayList = new ArrayList(Arrays.asList(names));
        Collections.sort(arrayList, stringComparator);
        // The count label is the number of names, for example "3 " followed by the resource text.
        String count = Integer.toString(names.length);
        // Kept in the listAdapter field rather than a local variable.
        this.listAdapter = new UserAdapter(this.activity, arrayList);
        listView.setAdapter(this.listAdapter);
        textView.setText(count + " " + this.getResources().getString(2131952261));
        listView.setOnItemClickListener(new ServerItemListener(this, 2));
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this.activity);
        DialogParams params = builder.params;
        params.view = inflate;
        params.cancelable = true;
        builder.background = UiUtils.dialogBackground(this.activity, this.darkMode);
        this.serverDialog = builder.create();
        this.serverDialog.show();
    }

    /**
     * Ignored users get the dialog from showUnfriendDialog instead of the profile; that check runs
     * before anything is inflated.
     */
    public final void showProfileDialog(String name, UserInfo userInfo) {
        this.dismissDialogs();
        String userId = userInfo.userId;
        if (IgnoreUtils.isIgnored(this.activity, userId)) {
            this.showUnfriendDialog(userInfo);
            return;
        }
        String nick = UiUtils.cleanNick(userInfo.nick);

        View inflate = LayoutInflater.from(this.activity).inflate(2131558481, null);
        AppCompatTextView textView = (AppCompatTextView) inflate.findViewById(2131362463);
        MaterialButton materialButton = (MaterialButton) inflate.findViewById(2131362458);
        RoundedLetterView avatar = (RoundedLetterView) inflate.findViewById(2131362461);
        // Avatar colour comes from the user's colorKey through the dark or light palette, chosen
        // by the session's current setting.
        int strokeColor = session.isDarkMode() ? NickColors.forDark(userInfo.colorKey) : NickColors.forLight(userInfo.colorKey);
        // An empty cleaned nick shows "A"; otherwise the first char is uppercased, so "zed" shows
        // "Z".
        avatar.setTitleText(nick.length() == 0 ? "A" : nick.substring(0, 1).toUpperCase());
        avatar.setBackgroundColor(strokeColor);
        avatar.setTitleColor(darkMode ? Color.BLACK : Color.WHITE);
        AppCompatImageView ignoredIcon = (AppCompatImageView) inflate.findViewById(2131362457);
        AppCompatImageView favIcon = (AppCompatImageView) inflate.findViewById(2131362460);
        AppCompatImageView ircopIcon = (AppCompatImageView) inflate.findViewById(2131362462);
        ListView listView = (ListView) inflate.findViewById(2131362100);
        ArrayList arrayList = new ArrayList();

        materialButton.setOnClickListener(new ClickListener(this, 11));
        textView.setText(nick);
        if (userInfo.ircop == 1) {
            ircopIcon.setVisibility(View.VISIBLE);
        } else {
            ircopIcon.setVisibility(View.GONE);
        }
        userId = userInfo.userId;
        if (IgnoreUtils.isIgnored(this.activity, userId)) {
            ignoredIcon.setVisibility(View.VISIBLE);
        } else {
            ignoredIcon.setVisibility(View.GONE);
        }

        // The favorite key is the cleaned nick trimmed and lowercased, matching how addFavorite
        // stores entries.
        String favoriteKey = nick.trim().toLowerCase();
        if (FriendsUtil.isFavorite(this.activity, favoriteKey)) {
            favIcon.setVisibility(View.VISIBLE);
        } else {
            favIcon.setVisibility(View.GONE);
        }

        UiUtils.tintButton(this.activity, materialButton, this.darkMode);
        // Rows are added in this order: code 10, then 17 only when CTCP is enabled, then 11 and
        // 14, then 15 or 16 depending on favorite status, then 12 or 13 depending on ignore
        // status, and 18 last. That gives six or seven rows.
        arrayList.add(new OptionItem(this.getResources().getString(2131952316), 2131230979, 10));
        if (session.isCtcpEnabled()) {
            arrayList.add(new OptionItem(getResources().getString(2131952314), 2131230991, 17));
        }
        arrayList.add(new OptionItem(this.getResources().getString(2131952315), 2131230962, 11));
        arrayList.add(new OptionItem(this.getResources().getString(2131952317), 2131231003, 14));
        favoriteKey = nick.trim().toLowerCase();
        if (!FriendsUtil.isFavorite(this.activity, favoriteKey)) {
            arrayList.add(new OptionItem(this.getResources().getString(2131952313), 2131231029, 15));
        } else {
            arrayList.add(new OptionItem(this.getResources().getString(2131952321), 2131231029, 16));
        }
        if (!IgnoreUtils.isIgnored(this.activity, userId)) {
            arrayList.add(new OptionItem(this.getResources().getString(2131952309), 2131230968, 12));
        } else {
            arrayList.add(new OptionItem(this.getResources().getString(2131952320), 2131230968, 13));
        }
        arrayList.add(new OptionItem(this.getResources().getString(2131952318), 2131230992, 18));
        OptionsAdapter optionsAdapter = new OptionsAdapter(this.activity, arrayList, 1);
        listView.setAdapter(optionsAdapter);
        // ItemClickListener receives the adapter, the user and the name passed to this method, so
        // a tapped row can be matched to its OptionItem.
        listView.setOnItemClickListener(new ItemClickListener(this, optionsAdapter, userInfo, name));
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this.activity);
        DialogParams params = builder.params;
        params.view = inflate;
        params.cancelable = true;
        builder.background = UiUtils.dialogBackground(this.activity, this.darkMode);
        this.profileDialog = builder.create();
        this.profileDialog.show();
    }

    /**
     * Sets quitting first. While it is true, onServiceDisconnected clears the binder, and
     * onDestroy skips unbinding and unregistering. Every conversation gets a local notice line
     * before the connection is closed.
     */
    public final void disconnectAll() {
        this.dismissDialogs();
        Chatsi chatsi = this.chatClient;
        chatsi.quitting = true;
        for (Conversation conversation : chatsi.getConversations()) {
            ChatMessage message = new ChatMessage(1, -1092784, null, this.getString(2131951677), null);
            this.chatClient.addMessage(conversation.name, message);
        }
        // The room manager is switched off only while bound and connected, and before the
        // connection is closed.
        if (this.chatClient.isBound() && this.chatClient.isConnected()) {
            this.chatClient.binder.client.roomManager.setEnabled(false);
        }
        if (chatsi.isBound()) {
            chatsi.binder.getClient().getConnection().close();
        }
        // state goes to 0 before shutdown; after that the loading layout is shown and
        // showLeftNotice queues its delayed task.
        chatsi.state = 0;
        chatsi.shutdown();
        this.setLoadingVisible(true);
        this.showLeftNotice();
    }

    /**
     * Reaches the same state as disconnectAll, but without per-conversation notices, without the
     * room manager step and without closing the connection itself before shutdown.
     */
    public final void leaveServer() {
        this.dismissDialogs();
        Chatsi chatsi = this.chatClient;
        chatsi.state = 0;
        chatsi.quitting = true;
        chatsi.shutdown();
        this.setLoadingVisible(true);
        this.showLeftNotice();
    }

    /**
     * new Handler() uses the calling thread's Looper, so this must run on a thread that has one,
     * normally the main thread. ActivityTask 14 runs 1.5 seconds after the notice appears.
     */
    public final void showLeftNotice() {
        new SnackNotice(this.activity, this.rootView, this.getResources().getString(2131951879), 2131099710, -1);
        new Handler().postDelayed(new ActivityTask(this, 14), 1500L);
    }


    /**
     * "input_method" is the INPUT_METHOD_SERVICE name. Before onCreate rootView is null and
     * nothing happens, and any exception is swallowed.
     */
    public final void hideKeyboard() {
        try {
            if (this.rootView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Not cancelable. ActivityTask 0 is posted to run 3 seconds after the dialog is shown.
     */
    public final void showWaitDialog() {
        this.dismissDialogs();
        View view = LayoutInflater.from(this.activity).inflate(2131558473, null);
        ((AppCompatTextView) view.findViewById(2131362149)).setText(this.getResources().getString(2131951671));
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this.activity);
        DialogParams params = builder.params;
        params.cancelable = false;
        params.view = view;
        builder.background = UiUtils.dialogBackground(this.activity, this.darkMode);
        this.waitDialog = builder.create();
        this.waitDialog.show();
        new Handler().postDelayed(new ActivityTask(this, 0), 3000L);
    }

    public final void setOverlayVisible(boolean visible) {
        overlayLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Subscribe
    public void ProfileBlock(BlockEvent event) {
        this.runOnUiThread(new EventTask(this, 9, event));
    }


    @Subscribe
    public void ProfileFriend(FriendEvent event) {
        this.runOnUiThread(new EventTask(this, 10, event));
    }


    @Subscribe
    public void ProfileReport(ReportEvent event) {
        this.runOnUiThread(new EventTask(this, 8, event));
    }


    /**
     * Pops only when the fragment manager holds at least one fragment; with none it does nothing.
     */
    public final void closeTopFragment() {
        if (this.fragmentHost.manager.getFragments().size() > 0) {
            fragmentHost.pop();
        }
    }


    /**
     * The read marker goes out only when the binder is bound and the client connected. Otherwise
     * the call is skipped without notice.
     */
    public final void sendRoomRead(String room) {
        if (this.chatClient.isBound() && this.chatClient.isConnected()) {
            this.chatClient.binder.getClient().roomManager.markRead(room);
        }
    }


    /**
     * A null account starts nothing. The account goes in as extra my.account with account.chat set
     * true, and AccountResultCallback code 4 is installed before the launch.
     */
    public final void openAccount(UserAccount userAccount) {
        Intent intent = new Intent(this.activity, AccountActivity.class);
        if (userAccount != null) {
            intent.putExtra("my.account", userAccount);
            intent.putExtra("account.chat", true);
            accountLauncher.callback = new AccountResultCallback(this, 4);
            accountLauncher.launcher.launch(intent);
        }
    }


    @Subscribe
    public void ServerBanned(BannedEvent event) {
        this.runOnUiThread(new EventTask(this, 16, event));
    }


    @Subscribe
    public void ServerConnect(ConnectEvent event) {
    }


    @Subscribe
    public void ServerGline(GlineEvent event) {
        this.runOnUiThread(new EventTask(this, 18, event));
    }


    @Subscribe
    public void ServerKicked(KickedEvent event) {
        this.runOnUiThread(new EventTask(this, 17, event));
    }


    @Subscribe
    public void ServerMentions(MentionsEvent event) {
        this.runOnUiThread(new EventTask(this, 12, event));
    }


    @Subscribe
    public void ServerNickChange(NickChangeEvent event) {
        this.runOnUiThread(new EventTask(this, 19, event));
    }


    @Subscribe
    public void ServerQuit(QuitEvent event) {
        this.runOnUiThread(new ActivityTask(this, 12));
    }


    @Subscribe
    public void ServerReconnect(ReconnectEvent event) {
        this.runOnUiThread(new ActivityTask(this, 11));
    }


    @Subscribe
    public void ServerRoomListReady(RoomListReadyEvent event) {
        // dismissDialogs runs on the delivering thread. ActivityTask 10 is queued only while
        // roomListFragment is set.
        this.dismissDialogs();
        if (this.roomListFragment != null) {
            this.runOnUiThread(new ActivityTask(this, 10));
        }
    }


    @Subscribe
    public void ServerSnackMessage(SnackMessageEvent event) {
        this.runOnUiThread(new EventTask(this, 13, event));
    }


    @Subscribe
    public void ServerToastMessage(ToastMessageEvent event) {
        this.runOnUiThread(new EventTask(this, 14, event));
    }


    @Subscribe
    public void ServerWelcomeMessage(WelcomeMessageEvent event) {
        this.runOnUiThread(new EventTask(this, 15, event));
    }


    @Subscribe
    public void SettingsBattery(BatteryEvent event) {
        this.runOnUiThread(new EventTask(this, 5, event));
    }


    @Subscribe
    public void SettingsChangeSize(ChangeSizeEvent event) {
        this.runOnUiThread(new ActivityTask(this, 9));
    }


    @Subscribe
    public void SettingsEnablePV(EnablePvEvent event) {
        this.runOnUiThread(new EventTask(this, 7, event));
    }


    @Subscribe
    public void SettingsNotification(NotificationEvent event) {
        this.runOnUiThread(new EventTask(this, 6, event));
    }


    @Subscribe
    public void SettingsRestart(RestartEvent event) {
        this.runOnUiThread(new ActivityTask(this, 8));
    }


    /**
     * Reverses the registration done in onCreate, under the bus lock. For each event type recorded
     * for this subscriber, its subscriptions are removed; then the subscriber's type list itself
     * is removed. If the activity was never registered, only a warning is logged.
     */
    public final void unregisterSubscriber() {
        EventBus eventBus = Registry.getEventBus();
        ChatActivity subscriber = this.activity;
        synchronized (eventBus) {
            List list = eventBus.typesBySubscriber.get(subscriber);
            if (list != null) {
                for (Class eventType : (List<Class>) list) {
                    List subscriptions = eventBus.subscriptionsByEventType.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        int i = 0;
                        while (i < size) {
                            Subscription subscription = (Subscription) subscriptions.get(i);
                            // Subscribers are compared by identity. After a removal, i and size
                            // both drop by one so the element that moved into slot i is still
                            // checked: in [this, this, other], both "this" entries go and "other"
                            // stays. active is cleared before removal so anything still holding
                            // the Subscription can tell it is gone.
                            if (subscription.subscriber == subscriber) {
                                subscription.active = false;
                                subscriptions.remove(i);
                                i--;
                                size--;
                            }
                            i++;
                        }
                    }
                }
                eventBus.typesBySubscriber.remove(subscriber);
            } else {
                eventBus.logger.log(Level.WARNING, "Subscriber to unregister was not registered before: " + String.valueOf(subscriber.getClass()));
            }
        }
    }


    public final void updateTitle() {
        // Shows the page count minus one: with three pages, the letter view reads "2".
        this.titleLetter.setTitleText("" + (this.pagerAdapter.pages.size() - 1));
    }


    /**
     * Tags are matched ignoring case, and an unknown tag adds nothing. The tab list gets the nick
     * as my.nick and the user list gets the current conversation name as userlist_name. Any
     * exception is caught, so if currentConversation() returns null for the user list, no fragment
     * is added.
     */
    public final void loadFragment(String string) {
        try {
            if (string.equalsIgnoreCase("fragment_web")) {
                this.fragmentHost.add(new WebFragment(), "fragment_web");
            } else if (string.equalsIgnoreCase("fragment_roomlist")) {
                this.fragmentHost.add(new RoomListFragment(), "fragment_roomlist");
            } else if (string.equalsIgnoreCase("fragment_settings")) {
                this.fragmentHost.add(new SettingsFragment(), "fragment_settings");
            } else if (string.equalsIgnoreCase("fragment_tablist")) {
                Bundle arg = new Bundle();
                arg.putString("my.nick", this.chatClient.getNick());
                androidx.fragment.app.Fragment fragment = new TabListFragment();
                fragment.setArguments(arg);
                this.fragmentHost.add(fragment, "fragment_tablist");
            } else if (string.equalsIgnoreCase("fragment_userlist")) {
                Bundle arg = new Bundle();
                arg.putString("userlist_name", this.currentConversation().name);
                androidx.fragment.app.Fragment fragment = new UserListFragment();
                fragment.setArguments(arg);
                this.fragmentHost.add(fragment, "fragment_userlist");
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Works in priority order: pop a fragment, else hide the overlay, else move the pager.
     * super.onBackPressed is never called, so back does not finish the activity from here.
     */
    @Override
    public final void onBackPressed() {
        if (this.fragmentHost.manager.getFragments().size() > 0) {
            this.fragmentHost.pop();
        } else if (overlayLayout.getVisibility() == View.VISIBLE) {
            setOverlayVisible(false);
        } else {
            // From any page except the first, back moves one page left without animation.
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                return;
            } else if (viewPager.getCurrentItem() == 0) {
                // From the first page it asks for index pages.size(), one past the end. ViewPager
                // clamps that to the last page, so back wraps around.
                viewPager.setCurrentItem(this.pagerAdapter.pages.size(), false);
                return;
            } else {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                return;
            }
        }
    }


    // determine if connected or not
    public final boolean isConnected() {
        // True only when the binder is bound, chatClient.isConnected() holds, and the client's own
        // connected field is also true.
        if (this.chatClient.isBound() && this.chatClient.isConnected()) {
            return this.chatClient.binder.getClient().connected;
        } else {
            return false;
        }
    }


    public final Conversation currentConversation() {
        Chatsi chatsi = this.chatClient;
        // Looks the name up lowercased. It returns null when currentName has no conversation, and
        // sendMessage and onResume check for that.
        return chatsi.getConversation(chatsi.currentName.toLowerCase());
    }


    /**
     * Shows the loading layout before the task starts, and ProfileCallback receives the result.
     * Any later dismissDialogs call cancels this task and hides the layout.
     */
    public final void startLoad(UserInfo userInfo) {
        this.setLoadingVisible(true);
        this.loadTask = new ProfileLoadTask(this, userInfo, new ProfileCallback(this));
        this.loadTask.execute(new UserInfo[]{userInfo});
    }


    // show or hide the loading layout
    public final void setLoadingVisible(boolean visible) {
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here. session and darkMode are read before setTheme, setTheme runs before
        // setContentView so the inflated views use the chosen theme, and every view is found
        // before listeners and tints are applied.
        super.onCreate(savedInstanceState);
        activity = this;
        this.session = new SessionManager(this);
        this.darkMode = session.isDarkMode();

        this.chatClient = Chatsi.getInstance();
        Chatsi chatsi = this.chatClient;
        // quitting is reset because the shared Chatsi instance can still hold true from an earlier
        // quit, and onDestroy and onServiceDisconnected branch on it.
        chatsi.quitting = false;
        Chatsi.initialize(this, darkMode);

        this.setTheme(darkMode ? 2132017167 : 2132017166);
        this.setContentView(2131558429);

        keyHelper = new KeyHelper(this);
        clock = new MessageClock(this, 20);

        // content layouts
        rootView = (FrameLayout) findViewById(2131362113);
        rootLayout = (RelativeLayout) findViewById(2131362035);
        overlayLayout = (RelativeLayout) findViewById(2131362114);
        viewPager = (ViewPager) findViewById(2131362250);
        tabLayout = (TabLayout) findViewById(2131362414);
        loadingLayout = (RelativeLayout) findViewById(2131362295);

        // nav buttons
        fabButton = (FloatingActionButton) findViewById(2131361911);
        sendButton = (MaterialButton) findViewById(2131361902);
        profileButton = (MaterialButton) findViewById(2131361908);
        menuButton = (MaterialButton) findViewById(2131361904);
        dialogsButton = (MaterialButton) findViewById(2131361907);
        roomButton = (MaterialButton) findViewById(2131361913);
        userButton = (MaterialButton) findViewById(2131361905);
        settingsButton = (MaterialButton) findViewById(2131361910);
        backButton = (MaterialButton) findViewById(2131361900);
        titleLetter = (RoundedLetterView) findViewById(2131361879);
        avatarLetter = (RoundedLetterView) findViewById(2131361865);
        composeLayout = (RelativeLayout) findViewById(2131361880);
        messageInput = (EmojiEditText) findViewById(2131362072);
        inputCard = (MaterialCardView) findViewById(2131362073);

        // fragments container
        fragmentHost = new FragmentHost(this, rootView);

        // chat input
        messageInput.setOnKeyListener(keyListener);
        messageInput.addTextChangedListener(textWatcher);
        messageInput.setOnTouchListener(touchListener);

        // The input text size comes from the saved settings and is scaled by UiUtils for this
        // context.
        messageInput.setTextSize(UiUtils.scaledTextSize(activity, Chatsi.settings.getTextSize()));
        // IME_ACTION_SEND makes the keyboard show a send action; the raw input type keeps it a
        // plain single-class text field.
        messageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        messageInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        tabLayout.setupWithViewPager(viewPager);

        // The pager adapter belongs to chatClient, so pages built by EventAddConversation end up
        // in the same adapter this ViewPager shows.
        pagerAdapter = chatClient.pagerAdapter;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // register click
        menuButton.setOnClickListener(menuClickListener);
        fabButton.setOnClickListener(fabClickListener);
        fabButton.setOnLongClickListener(fabLongClickListener);
        dialogsButton.setOnClickListener(dialogsClickListener);
        roomButton.setOnClickListener(roomClickListener);

        sendButton.setOnClickListener(sendClickListener);

        userButton.setOnClickListener(userClickListener);
        userButton.setOnLongClickListener(userLongClickListener);
        settingsButton.setOnClickListener(settingsClickListener);
        settingsButton.setOnLongClickListener(settingsLongClickListener);
        backButton.setOnClickListener(backClickListener);
        backButton.setOnLongClickListener(backLongClickListener);
        profileButton.setOnClickListener(profileClickListener);
        composeLayout.setOnClickListener(composeClickListener);
        loadingLayout.setOnClickListener(loadingClickListener);

        sendButton.setEnabled(false);

        // menu grid
        ArrayList<ThemeItem> arrayList = new ArrayList<>();
        // Eight entries in a 4-column grid make two rows, and ItemSelectCallback receives the
        // taps.
        arrayList.add(new ThemeItem(this.getResources().getString(2131952055), Integer.valueOf(2131230988)));
        arrayList.add(new ThemeItem(this.getResources().getString(2131952052), Integer.valueOf(2131230962)));
        arrayList.add(new ThemeItem(this.getResources().getString(2131952058), Integer.valueOf(2131231029)));
        arrayList.add(new ThemeItem(this.getResources().getString(2131952054), Integer.valueOf(2131230968)));
        arrayList.add(new ThemeItem(this.getResources().getString(2131952065), Integer.valueOf(2131231006)));
        arrayList.add(new ThemeItem(this.getResources().getString(2131952059), Integer.valueOf(2131230997)));
        arrayList.add(new ThemeItem(this.getResources().getString(2131952066), Integer.valueOf(2131231028)));
        arrayList.add(new ThemeItem(this.getResources().getString(2131952057), Integer.valueOf(2131231023)));

        IconGridAdapter gridAdapter = new IconGridAdapter(this.activity, arrayList, new ItemSelectCallback(this));
        RecyclerView gridView = (RecyclerView) findViewById(2131362144);

        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        gridView.setAdapter(gridAdapter);

        // ActivityTask 5 runs 2 seconds after onCreate, on the main thread's Looper.
        new Handler().postDelayed(new ActivityTask(this, 5), 2000L);

        // create and bind service
        Intent intent = new Intent(this, ChatsiService.class);
        intent.setAction("START_SERVICE");
        // On API 26 and above the start goes through startForegroundService; older versions call
        // startService directly. The service is also bound, so the activity reaches it through
        // onServiceConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        // BIND_AUTO_CREATE creates the service if it is not running, and BIND_IMPORTANT raises its
        // priority while bound. The binder arrives later in onServiceConnected, not during this
        // call.
        bindService(new Intent(this, ChatsiService.class), this, BIND_AUTO_CREATE | BIND_IMPORTANT);

        // register this activity on the event bus
        EventBus eventBus = Registry.getEventBus();
        ChatActivity subscriber = this.activity;
        // On Android the bus needs its Android components class on the classpath; without it
        // onCreate fails with a RuntimeException.
        if (AndroidDependenciesDetector.isAndroidSDKAvailable()) {
            try {
                Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl");
            } catch (ClassNotFoundException e2) {
                throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
            }
        }
        Class subscriberClass = subscriber.getClass();
        ConcurrentHashMap methodCache = SubscriberMethodFinder.METHOD_CACHE;
        List subscriberMethods = (List) methodCache.get(subscriberClass);
        // On a cache miss the reflection scan runs and its result is stored per class. Later
        // instances of this activity reuse that stored list.
        if (subscriberMethods == null) {
            FindState findState = SubscriberMethodFinder.prepareFindState();
            findState.clazz = subscriberClass;
            findState.skipSuperClasses = false;
            while (true) {
                Class clazz = findState.clazz;
                if (clazz == null) {
                    break;
                }
                Method[] declaredMethods;
                try {
                    // getDeclaredMethods can throw when a method signature refers to a class that
                    // cannot be loaded. getMethods is the fallback, and because it already
                    // includes inherited public methods, the superclass walk is switched off.
                    declaredMethods = clazz.getDeclaredMethods();
                } catch (Throwable e2) {
                    try {
                        declaredMethods = findState.clazz.getMethods();
                    } catch (LinkageError e3) {
                        String message = "Could not inspect methods of " + findState.clazz.getName()
                                + ". Please make this class visible to EventBus annotation processor to avoid reflection.";
                        throw new EventBusException(message, e3);
                    }
                    findState.skipSuperClasses = true;
                }
                int length = declaredMethods.length;
                for (int i = 0; i < length; i++) {
                    Method method = declaredMethods[i];
                    int modifiers = method.getModifiers();
                    // public, and not abstract, static, bridge or synthetic
                    if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & 0x1448) == 0) {
                        Class[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length == 1) {
                            Subscribe subscribeAnnotation = method.getAnnotation(Subscribe.class);
                            if (subscribeAnnotation != null) {
                                Class eventType = parameterTypes[0];
                                // The first method for an event type is stored directly. When a
                                // second method for the same type appears, the stored Method is
                                // checked by signature and replaced by findState as a marker, and
                                // the new method is kept only if its own signature check passes.
                                HashMap anyMethodByEventType = findState.anyMethodByEventType;
                                Object existing = anyMethodByEventType.put(eventType, method);
                                boolean added;
                                if (existing == null) {
                                    added = true;
                                } else {
                                    if (existing instanceof Method) {
                                        if (!findState.checkAddWithMethodSignature((Method) existing, eventType)) {
                                            throw new IllegalStateException();
                                        }
                                        anyMethodByEventType.put(eventType, findState);
                                    }
                                    added = findState.checkAddWithMethodSignature(method, eventType);
                                }
                                if (added) {
                                    ThreadMode threadMode = subscribeAnnotation.threadMode();
                                    ArrayList foundMethods = findState.subscriberMethods;
                                    SubscriberMethod subscriberMethod = new SubscriberMethod(method, eventType, threadMode,
                                            subscribeAnnotation.priority(), subscribeAnnotation.sticky());
                                    foundMethods.add(subscriberMethod);
                                }
                            }
                        }
                    }
                }
                // Climbs to the superclass and keeps scanning until a class in java., javax.,
                // android. or androidx. is reached. Here that means ChatActivity, then
                // BaseActivity and upward, stopping at the first framework class.
                if (!findState.skipSuperClasses) {
                    Class superclass = findState.clazz.getSuperclass();
                    findState.clazz = superclass;
                    String name = superclass.getName();
                    if (!name.startsWith("java.") && !name.startsWith("javax.") && !name.startsWith("android.")
                            && !name.startsWith("androidx.")) {
                        continue;
                    }
                }
                findState.clazz = null;
            }
            ArrayList foundMethods = SubscriberMethodFinder.getMethodsAndRelease(findState);
            subscriberMethods = foundMethods;
            // A class with no @Subscribe method is treated as an error, so onCreate throws instead
            // of registering nothing.
            if (foundMethods.isEmpty()) {
                throw new EventBusException("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            methodCache.put(subscriberClass, subscriberMethods);
        }
        synchronized (eventBus) {
            for (SubscriberMethod subscriberMethod : (List<SubscriberMethod>) subscriberMethods) {
                eventBus.subscribe(subscriber, subscriberMethod);
            }
        }

        viewPager.setBackgroundColor(darkMode ? ContextCompat.getColor(activity, 2131099702) : ContextCompat.getColor(activity, 2131099700));
        UiUtils.tintButton(activity, sendButton, darkMode);
        UiUtils.tintButton(activity, menuButton, darkMode);

        int rootColor;
        // The input card and root layout take a pair of colours chosen by darkMode. rootColor
        // matches the viewPager background set just above.
        if (darkMode) {
            this.inputCard.setCardBackgroundColor(ContextCompat.getColor(activity, 2131099701));
            rootColor = ContextCompat.getColor(activity, 2131099702);
        } else {
            this.inputCard.setCardBackgroundColor(ContextCompat.getColor(activity, 2131099699));
            rootColor = ContextCompat.getColor(activity, 2131099700);
        }
        this.rootLayout.setBackgroundColor(rootColor);

        this.messageInput.setHighlightColor(ContextCompat.getColor(this.activity, darkMode ? 2131099707 : 2131099709));
        UiUtils.tintButton(this.activity, dialogsButton, darkMode);
        UiUtils.tintButton(this.activity, roomButton, darkMode);
        UiUtils.tintButton(this.activity, userButton, darkMode);
        UiUtils.tintButton(this.activity, settingsButton, darkMode);
        UiUtils.tintButton(this.activity, profileButton, darkMode);
        UiUtils.tintButton(this.activity, backButton, darkMode);
        if (darkMode) {
            this.titleLetter.setBackgroundColor(ContextCompat.getColor(this.activity, 2131099717));
            this.titleLetter.setTitleColor(Color.BLACK);
        } else {
            this.titleLetter.setBackgroundColor(ContextCompat.getColor(this.activity, 2131099713));
            this.titleLetter.setTitleColor(Color.WHITE);
        }

        // add server conn tab
        Conversation statusConversation = new Conversation("status", 3, "");
        AddConversationEvent addEvent = new AddConversationEvent(statusConversation);
        Registry.getEventBus().post(addEvent);
        // Set after the post, so the status page is the current conversation that sendMessage and
        // the lifecycle methods see.
        chatClient.currentName = "status".toLowerCase();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before the window goes away so none is left attached to it. When
        // quitting is true, neither unbinding nor unregistering happens here; otherwise any
        // exception from unbindService is swallowed.
        dismissDialogs();
        if (!this.chatClient.quitting) {
            try {
                this.unbindService(this);
            } catch (Exception e) {}

            this.unregisterSubscriber();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getAction() != null) {
            // A notification_quit action posts QuitEvent on the bus, and ServerQuit turns it into
            // ActivityTask 12.
            if (intent.getAction().equalsIgnoreCase("notification_quit")) {
                QuitEvent quitEvent = new QuitEvent();

                Registry.getEventBus().post(quitEvent);
            }
        }
    }

    @Override
    public final void onPause() {
        // Marks the app as in the background, both in chatClient and on a connected client, and
        // drops keep-screen-on. onResume reverses each step.
        super.onPause();
        Chatsi chatsi = this.chatClient;
        chatsi.foreground = false;
        if (chatsi.isBound() && this.chatClient.isConnected()) {
            this.chatClient.binder.getClient().setBackground(true);
        }
        this.messageInput.clearFocus();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 101 it stores whether the first permission was granted, under a
        // preference key from resources. An empty result, as when the request is interrupted,
        // stores false.
        if (requestCode == 101) {
            Context context = this.activity;
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Context applicationContext = context.getApplicationContext();
            boolean wasGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            defaultSharedPreferences.edit().putBoolean(applicationContext.getString(2131951969), wasGranted).apply();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Chatsi chatsi = this.chatClient;
        chatsi.foreground = true;
        if (chatsi.isBound() && this.chatClient.isConnected()) {
            this.chatClient.binder.getClient().setBackground(false);
        }
        this.messageInput.clearFocus();
        Conversation conversation = currentConversation();
        // A read marker is sent only for category 2 conversations that have unread messages.
        if (conversation != null && conversation.category == 2 && conversation.unreadCount > 0) {
            this.sendRoomRead(conversation.name);
        }
        this.runOnUiThread(new ResumeTask(this, 12));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Chatsi chatsi = this.chatClient;
        // The binder is stored every time. A connect is started only when state is 3 and the
        // launching intent has chat_start_service; state then becomes 1, and the connect call
        // itself also needs isBound and isConnected to be true.
        chatsi.binder = (ChatsiBinder) iBinder;
        if (chatsi.state == 3 && this.getIntent().hasExtra("chat_start_service")) {
            chatsi.state = 1;
            if (chatsi.isBound() && this.chatClient.isConnected()) {
                this.chatClient.binder.getClient().connect();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Chatsi chatsi = this.chatClient;
        // On a disconnect while not quitting the old binder is kept; it is cleared only during a
        // quit.
        if (chatsi.quitting) {
            chatsi.binder = null;
        }
    }


    public final void disconnect(boolean restart) {
        // Like disconnectAll, but without the per-conversation notices and the room manager step.
        // It shows the same notice text as showLeftNotice and then runs RestartTask with the
        // restart flag and code 1 after 1.5 seconds.
        this.dismissDialogs();
        Chatsi chatsi = this.chatClient;
        chatsi.quitting = true;
        if (chatsi.isBound()) {
            chatsi.binder.getClient().getConnection().close();
        }

        chatsi.state = 0;
        chatsi.shutdown();
        new SnackNotice(this.activity, this.rootView, this.getResources().getString(2131951879), 2131099710, -1);
        new Handler().postDelayed(new RestartTask(this, restart, 1), 1500L);
    }

    public final void ignoreUser(String id, String nick) {
        // The map stores lowercased id to lowercased nick. An empty id and one fixed id string are
        // refused with the same notice. With no stored map or an empty one, a new entry is
        // written; an id already present only shows a notice.
        HashMap map = IgnoreUtils.getIgnores(this.activity);
        if (id.isEmpty()) {
            new SnackNotice(this.activity, this.rootView, this.getResources().getString(2131951727), 2131099710, -1);
        } else if (id.equalsIgnoreCase("0000000000000")) {
            new SnackNotice(this.activity, this.rootView, this.getResources().getString(2131951727), 2131099710, -1);
        } else if (map == null || map.isEmpty()) {
            HashMap map2 = IgnoreUtils.getIgnores(this.activity);
            if (map2 == null) {
                map2 = new HashMap();
            }
            map2.put(id.toLowerCase(), nick.toLowerCase());
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("IGNORES3", MODE_PRIVATE).edit();
            edit.putString("Ignore_User3", new Gson().toJson(map2));
            edit.apply();
            new SnackNotice(this.activity, this.rootView, this.getResources().getString(2131951722) + " " + nick, 2131099705, -1);
        } else if (IgnoreUtils.isIgnored(this.activity, id)) {
            new SnackNotice(this.activity, this.rootView, this.getResources().getString(2131951723) + " " + nick, 2131099710, 0);
        } else {
            HashMap map3 = IgnoreUtils.getIgnores(this.activity);
            if (map3 == null) {
                map3 = new HashMap();
            }
            map3.put(id.toLowerCase(), nick.toLowerCase());
            SharedPreferences.Editor edit2 = this.activity.getSharedPreferences("IGNORES3", MODE_PRIVATE).edit();
            edit2.putString("Ignore_User3", new Gson().toJson(map3));
            edit2.apply();
            new SnackNotice(this.activity, this.rootView, this.getResources().getString(2131951722) + " " + nick, 2131099705, -1);
        }

        // updateFavorite, reloadLists and the per-conversation EventTask 11 run on every path,
        // including the refused ids and users who were already ignored.
        FriendsUtil.updateFavorite(nick, false);

        this.chatClient.reloadLists();
        try {
            for (Conversation conversation : this.chatClient.getConversations()) {
                // This EventTask is built without the activity, taking code 11, the conversation,
                // the nick and false. Any exception while iterating is swallowed.
                this.runOnUiThread(new EventTask(11, conversation, nick, false));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public final void applyOverrideConfiguration(Configuration configuration) {
        // Copies the base context's current configuration over the override and keeps only the
        // override's uiMode. So only the day or night mode differs, while font scale, locale and
        // the other fields follow the base resources. A null configuration is passed on unchanged.
        if (configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(this.getBaseContext().getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }

        super.applyOverrideConfiguration(configuration);
    }
}
