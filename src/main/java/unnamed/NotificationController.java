/*
 * Ties the chat notifications to activity lifecycle events. Each start raises the started count
 * and each stop lowers it. Every start, stop and resume runs update, which attaches a
 * FriendsListComponent once and tells the listener whether the app is in the background. The
 * ConversationView calls that come back post one system notification per conversation user, and
 * tapping it opens the chat activity on that chat.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Once the start-up has finished, keeps the incoming-messages chain attached for the rest of the
 * process and syncs the messages that came while away. While no activity is started, new
 * messages become system notifications (and are spoken); in the foreground they are not, and
 * the notifications are cleared on the next message.
 */
public class NotificationController implements Application.ActivityLifecycleCallbacks, ConversationView {
    private static final String CHANNEL = "messages";
    private final Context context;
    private FriendsInteractorContract listener;
    private FriendsListComponent component;
    /**
     * Started activities minus stopped ones; zero means none is visible, which update reports as
     * the background.
     */
    private int started;

    public NotificationController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(FriendsInteractorContract listener) {
        this.listener = listener;
    }

    private void update() {
        // The null check makes sure the component is created and synced only once, and nothing
        // happens before start-up has finished. setListener must have run by then, because
        // syncWithServer is called on the listener without a check.
        if (component == null && FinishedState.INSTANCE.isFinished()) {
            component = FriendsListComponent.forUuid("notifications");
            component.attach(this);
            listener.syncWithServer();
        }
        if (listener != null) {
            listener.setInBackground(started == 0);
        }
    }

    private void show(NotificationItem item, boolean notification) {
        String userId = item.getConversationUserId();
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TOP removes
        // any activities above an existing chat screen.
        Intent intent = new Intent(context, ChatUiConfig.INSTANCE.getActivityClass())
                .putExtra(ChatUiConfig.INSTANCE.getConversationIdKey(), item.getChatKey())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + ChatUiConfig.INSTANCE.getNotificationSound());
        // Notification channels exist from Android O on, and there the channel carries the sound;
        // older versions use the builder's setSound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Tag userId with id 0 gives one notification per conversation user, so a new message
        // replaces that user's previous one. The request code userId.hashCode() keeps each user's
        // PendingIntent apart, and FLAG_UPDATE_CURRENT puts the latest chat key into it. With
        // notification false, setOnlyAlertOnce lets an update refresh the text without sounding
        // again.
        NotificationManagerCompat.from(context).notify(userId, 0, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(ChatUiConfig.INSTANCE.getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ChatUiConfig.INSTANCE.getNotificationIconBig()))
                .setContentTitle(item.getUserName2())
                .setContentText(item.getMessageText())
                .setSound(sound)
                .setOnlyAlertOnce(!notification)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, userId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    @Override
    public void updateConversation(NotificationItem item, boolean notification) {
        show(item, notification);
    }

    @Override
    public void addConversation(NotificationItem item, boolean notification) {
        show(item, notification);
    }

    @Override
    public void clearNotifications() {
        NotificationManagerCompat.from(context).cancelAll();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        update();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        update();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        update();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
