/*
 * Runs the IRC client inside a foreground service that the chat screen binds to through the
 * ChatsiBinder. Each start command posts the ongoing notification and connects only if the
 * application's shared state says it is disconnected. The notification body reopens ChatActivity,
 * and its quit action opens ChatActivity with the "notification_quit" action. onBind hands out the
 * same binder to every client.
 */
package chat.argentina.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import chat.argentina.Chatsi;
import chat.argentina.R;
import chat.argentina.chat.ChatActivity;
import irc.IrcClient;
import service.ChatsiBinder;

/** Keeps the IRC connection in a foreground service (started with START_SERVICE); its notification opens the chat or quits it. */
public class ChatsiService extends Service {
    public ChatsiBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        // One client per service instance; binding never creates another.
        binder = new ChatsiBinder(new IrcClient(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android 8 (O); on older versions the "chat"
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("chat", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent quit = new Intent(this, ChatActivity.class).setAction("notification_quit");
        // The quit PendingIntent uses request code 1 and the open intent uses 0, so the system
        // keeps them as separate intents instead of one replacing the other.
        startForeground(1, notification(getString(R.string.app_name), getString(R.string.notification_text))
                .addAction(R.drawable.ic_exit, getString(R.string.notification_quit), PendingIntent.getActivity(this, 1, quit, PendingIntent.FLAG_IMMUTABLE))
                .build());
        Chatsi app = (Chatsi) getApplication();
        // Checking state 0 before setting 1 means later start commands, made while connecting or
        // connected, do not open a second connection.
        if (app.state == 0) {
            app.state = 1;
            binder.getClient().connect();
        }
        // START_NOT_STICKY: if the system kills the service, it is not restarted until something
        // starts it again.
        return START_NOT_STICKY;
    }

    /** A notification on the "chat" channel; a tap opens the chat. */
    public NotificationCompat.Builder notification(String title, String text) {
        // The chat_start_service extra marks that the chat was opened from the notification.
        Intent open = new Intent(this, ChatActivity.class).putExtra("chat_start_service", true);
        return new NotificationCompat.Builder(this, "chat")
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
