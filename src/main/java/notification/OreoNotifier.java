package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.resources.DrawableResources;
import app.resources.ResourceIds;
import app.settings.AppSettings;

/**
 * Shows a push message as a notification on Android 8 and later, in the app's channel. For a
 * logged-in user a tap opens the launcher (splash) screen with the item's id, which routes it to the news,
 * alarm or ticket.
 */
public class OreoNotifier {
    private final Context context;

    public OreoNotifier(Context context) {
        this.context = context;
    }

    /**
     * type 0 = news id, 1 = alarm id, 2 = ticket id (the title is the ticket subject).
     */
    public void show(int type, String body, String title, String id) {
        String channelId = context.getString(ResourceIds.default_notification_channel_id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channelId,
                context.getString(ResourceIds.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        int notifyId = (int) System.currentTimeMillis();
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(DrawableResources.ic_stat_name)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        if (AppSettings.getLogin(context)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (type == 0) {
                intent.putExtra("newsId", id);
            } else if (type == 1) {
                intent.putExtra("alarmId", id);
            } else {
                intent.putExtra("ticket", id);
                intent.putExtra("subject", title);
            }
            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(notifyId, builder.build());
    }
}
