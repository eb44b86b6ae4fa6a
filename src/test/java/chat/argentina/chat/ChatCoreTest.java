package chat.argentina.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import chat.argentina.R;
import irc.IrcClient;
import model.ChatMessage;
import model.Conversation;

/** The chat core against ngircd, as "ana" with "bob" beside her. */
@RunWith(RobolectricTestRunner.class)
public class ChatCoreTest extends ChatHarness {

    /** Connected with the saved nick, status tab, saved channel, queued commands, welcome, menu grid. */
    @Test
    public void opens() throws Exception {
        assertTrue(expect("PRIVMSG bob :queued").startsWith(":ana!"));
        assertTrue(a.isConnected());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals("status", a.pagerAdapter.pages.get(0).getName());
        assertEquals("#argentina", a.pagerAdapter.pages.get(1).getName());
        assertEquals("#argentina", a.currentConversation().name);
        assertTrue(a.chatClient.getConversation("status").page.getAdapter().items.get(0).text.startsWith("Welcome"));
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.menu_grid)).getAdapter().getItemCount());
    }

    /** Bob's lines land in their pages, unread out of view; a mention is marked; a private message opens a tab; in the background both are notified. */
    @Test
    public void receives() throws Exception {
        a.session.preferences.edit().putBoolean(a.getString(R.string.key_notifications_enabled), true).commit();
        a.viewPager.setCurrentItem(0);
        send("PRIVMSG #argentina :hola a todos", "PRIVMSG #argentina :ana, mira esto", "PRIVMSG ana :en privado");
        waitFor(() -> a.chatClient.getConversation("bob") != null && a.chatClient.getConversation("bob").page.getAdapter().getItemCount() == 1);
        Conversation room = a.chatClient.getConversation("#argentina");
        List<ChatMessage> items = room.page.getAdapter().visibleItems;
        assertEquals(3, items.size()); // the topic, then bob's two lines
        assertEquals("bob", items.get(1).nick);
        assertEquals("hola a todos", items.get(1).text);
        assertEquals(0, items.get(1).type);
        assertEquals(3, items.get(2).type);
        assertEquals("#argentina (2)", a.tabLayout.getTabAt(1).getText().toString());
        assertEquals(2, a.chatClient.getConversation("bob").type);
        assertEquals(3, a.pagerAdapter.pages.size());
        ShadowNotificationManager notifications = shadowOf(a.getSystemService(NotificationManager.class));
        assertNull(notifications.getNotification("bob", 2));
        controller.pause();
        send("PRIVMSG ana :sigues?", "PRIVMSG #argentina :ana?");
        waitFor(() -> notifications.getNotification("#argentina", 2) != null);
        assertEquals("bob (#argentina)", shadowOf(notifications.getNotification("#argentina", 2)).getContentTitle().toString());
        Notification query = notifications.getNotification("bob", 2);
        assertEquals("bob: sigues?", shadowOf(query).getContentTitle() + ": " + shadowOf(query).getContentText());
    }

    /** The send button, enabled only with text, sends to the channel; a message over sendMessage's limits stays in the box. */
    @Test
    public void sends() throws Exception {
        assertFalse(a.sendButton.isEnabled());
        a.messageInput.setText("llamame al 1234 5678");
        assertTrue(a.sendButton.isEnabled());
        a.sendButton.performClick();
        assertEquals("llamame al 1234 5678", a.messageInput.getText().toString());
        a.messageInput.setText("hola \u000304bob");
        a.sendButton.performClick();
        assertEquals("", a.messageInput.getText().toString());
        assertTrue(expect("PRIVMSG #argentina").endsWith(" :hola bob"));
        List<ChatMessage> items = a.currentConversation().page.getAdapter().items;
        assertEquals("hola \u000304bob", items.get(items.size() - 1).text); // the local echo, as typed
    }

    /** A lost connection is made again and the channel rejoined; the notification's quit action leaves with the quit message. */
    @Test
    public void reconnectsAndQuits() throws Exception {
        expect("JOIN");
        send("KILL ana :afuera");
        waitFor(() -> a.chatClient.state == 3);
        waitFor(() -> a.chatClient.state == 2);
        assertTrue(expect("JOIN").startsWith(":ana!"));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        controller.newIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        assertTrue(expect("QUIT").contains("Chau"));
        assertEquals(0, a.chatClient.state);
        assertNotNull(shadowOf(a.getApplication()).getNextStoppedService());
        waitFor(a::isFinishing);
    }

    /** A kick, a ban on join, a nick change, a server error and a G-line each reach the chat screen. */
    @Test
    public void serverEvents() throws Exception {
        IrcClient.Output out = a.chatClient.binder.client.output;
        send("KICK #argentina ana :fuera", "MODE #argentina +b ana!*@*");
        waitFor(() -> a.kickDialog != null && a.kickDialog.isShowing());
        assertNull(a.chatClient.getConversation("#argentina"));
        assertEquals(1, a.pagerAdapter.pages.size());
        expect("+b");
        out.sendRaw("JOIN #argentina");
        waitFor(() -> a.banDialog != null && a.banDialog.isShowing());
        out.sendRaw("NICK ana2");
        waitFor(() -> a.chatClient.getNick().equals("ana2"));
        out.sendRaw("PRIVMSG nadie :hola");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No such nick"));
        send("GLINE ana2!*@* 60 :spam");
        waitFor(() -> a.glineDialog != null && a.glineDialog.isShowing());
        assertEquals(0, a.chatClient.state);
        a.glineDialog.dismiss();
        waitFor(() -> a.chatClient.quitting && a.isFinishing());
    }
}
