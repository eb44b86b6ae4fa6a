package chat.argentina.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.ChatMessage;
import model.Conversation;

/** C2: another user's lines land in their pages, unread out of view; a mention is marked; a private message opens a tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {

    @Test
    public void channelAndPrivateMessagesLandInTheirPages() throws Exception {
        try (ChatHarness harness = new ChatHarness()) {
            ChatHarness.Peer bob = harness.new Peer("bob");
            ChatActivity activity = harness.open("ana");
            bob.send("JOIN #argentina");
            bob.expect("366");
            activity.viewPager.setCurrentItem(0);
            bob.send("PRIVMSG #argentina :hola a todos", "PRIVMSG #argentina :ana, mira esto", "PRIVMSG ana :en privado");
            ChatHarness.waitFor(() -> activity.chatClient.getConversation("bob") != null
                    && activity.chatClient.getConversation("bob").page.getAdapter().getItemCount() == 1);
            Conversation room = activity.chatClient.getConversation("#argentina");
            List<ChatMessage> items = room.page.getAdapter().visibleItems;
            assertEquals(3, items.size()); // the topic, then bob's two lines
            assertEquals("bob", items.get(1).nick);
            assertEquals("hola a todos", items.get(1).text);
            assertEquals(0, items.get(1).type);
            assertEquals(3, items.get(2).type);
            assertEquals(2, room.unreadCount);
            assertEquals("#argentina (2)", activity.tabLayout.getTabAt(1).getText().toString());
            assertEquals(2, activity.chatClient.getConversation("bob").type);
            assertEquals(3, activity.pagerAdapter.pages.size());
        }
    }
}
