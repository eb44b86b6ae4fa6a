package chat.argentina.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.ChatMessage;

/** C3: typed text goes to the channel through the send button; a message over sendMessage's limits stays in the box. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

    @Test
    public void sendButtonSendsAndLimitsRefuse() throws Exception {
        try (ChatHarness harness = new ChatHarness()) {
            ChatHarness.Peer bob = harness.new Peer("bob");
            ChatActivity activity = harness.open("ana");
            bob.send("JOIN #argentina");
            bob.expect("366");
            assertFalse(activity.sendButton.isEnabled());
            activity.messageInput.setText("llamame al 1234 5678");
            assertTrue(activity.sendButton.isEnabled());
            activity.sendButton.performClick();
            assertEquals("llamame al 1234 5678", activity.messageInput.getText().toString());
            activity.messageInput.setText("hola \u000304bob");
            activity.sendButton.performClick();
            assertEquals("", activity.messageInput.getText().toString());
            assertTrue(bob.expect("PRIVMSG #argentina").endsWith(" :hola bob"));
            List<ChatMessage> items = activity.currentConversation().page.getAdapter().items;
            assertEquals("hola \u000304bob", items.get(items.size() - 1).text); // the local echo, as typed
        }
    }
}
