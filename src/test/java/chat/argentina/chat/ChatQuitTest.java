package chat.argentina.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C9: a lost connection is made again and the channel rejoined; the notification's quit action leaves with the quit message. */
@RunWith(RobolectricTestRunner.class)
public class ChatQuitTest {

    @Test
    public void reconnectsAfterAKillAndQuitsFromTheNotification() throws Exception {
        try (ChatHarness harness = new ChatHarness()) {
            ChatHarness.Peer bob = harness.new Peer("bob");
            bob.send("OPER admin admin", "JOIN #argentina");
            bob.expect("366");
            ChatActivity activity = harness.open("ana");
            bob.expect("JOIN");
            bob.send("KILL ana :afuera");
            ChatHarness.waitFor(() -> activity.chatClient.state == 3);
            ChatHarness.waitFor(() -> activity.chatClient.state == 2);
            assertTrue(bob.expect("JOIN").startsWith(":ana!"));

            Notification notification = shadowOf(harness.service.get()).getLastForegroundNotification();
            harness.controller.newIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
            assertTrue(bob.expect("QUIT").contains("Chau"));
            assertEquals(0, activity.chatClient.state);
            assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
            ChatHarness.waitFor(activity::isFinishing);
        }
    }
}
