package chat.argentina.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C10: a kick, a ban on join, a nick change, a server error and a G-line each reach the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatServerEventsTest {

    @Test
    public void kickBanNickChangeErrorAndGline() throws Exception {
        try (ChatHarness harness = new ChatHarness()) {
            ChatHarness.Peer bob = harness.new Peer("bob");
            bob.send("OPER admin admin", "JOIN #argentina");
            bob.expect("366");
            ChatActivity activity = harness.open("ana");
            bob.send("KICK #argentina ana :fuera");
            ChatHarness.waitFor(() -> activity.kickDialog != null && activity.kickDialog.isShowing());
            assertNull(activity.chatClient.getConversation("#argentina"));
            assertEquals(1, activity.pagerAdapter.pages.size());

            bob.send("MODE #argentina +b ana!*@*");
            bob.expect("+b");
            activity.chatClient.binder.getClient().output.sendRaw("JOIN #argentina");
            ChatHarness.waitFor(() -> activity.banDialog != null && activity.banDialog.isShowing());

            activity.chatClient.binder.getClient().output.sendRaw("NICK ana2");
            ChatHarness.waitFor(() -> activity.chatClient.getNick().equals("ana2"));

            activity.chatClient.binder.getClient().output.sendRaw("PRIVMSG nadie :hola");
            ChatHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("No such nick"));

            bob.send("GLINE ana2!*@* 60 :spam");
            ChatHarness.waitFor(() -> activity.glineDialog != null && activity.glineDialog.isShowing());
            assertEquals(0, activity.chatClient.state);
        }
    }
}
