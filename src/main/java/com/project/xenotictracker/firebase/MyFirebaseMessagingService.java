/*
 * Receives push messages, classifies each by which id key its data carries, records that id in app
 * settings and posts a system notification that can open the matching screen. onMessageReceived
 * turns the data map into the shared data field, and processMessage reads it to fill the title,
 * body, id and notificationType fields. saveId and showNotification then read those fields, so the
 * fields must be set before either runs. handleIntent feeds intent extras into the same path.
 * Below Android O the notification is built here; from O on it is handed to OreoNotifier.
 */
package com.project.xenotictracker.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import notification.OreoNotifier;
import app.resources.DrawableResources;
import app.settings.AppSettings;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.project.xenotictracker.NotificationDetailActivity;
import com.project.xenotictracker.NotificationDetailNeshanActivity;
import com.project.xenotictracker.view.fragment.AddTicketFragment;
import com.project.xenotictracker.view.fragment.FragmentDetailNotificationActivity;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private OreoNotifier oreoNotifier;
    /**
     * Per-message state written by onMessageReceived and processMessage and read by saveId and
     * showNotification; the service instance keeps the values of the last message handled.
     */
    private JSONObject data;
    /**
     * 0 means news, 1 alarm, 2 ticket; -1 matches no branch, so nothing is saved or shown.
     */
    private int notificationType = -1;
    private String id = "";
    private String title = "";
    private String body = "";

private void showNotification() {
    try {
        // The current time truncated to int is both the notification id and the PendingIntent
        // request code. Notifications posted in different milliseconds therefore get separate ids
        // and separate PendingIntents instead of replacing each other under FLAG_UPDATE_CURRENT.
        int notifyID = (int) System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this)
                    .setSmallIcon(DrawableResources.ic_stat_name)
                    .setContentTitle(this.title).setAutoCancel(true).setContentText(this.body);
            notificationCompat.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
            // Only a logged-in user gets a tap target; otherwise the notification is posted
            // without a content intent.
            if (AppSettings.getLogin(this)) {
                Intent intent = null;
                if (notificationType == 0) {
                    intent = new Intent(this, FragmentDetailNotificationActivity.class);
                    intent.putExtra("isFromNotification", true);
                    // News ids go out as an Integer extra, so a non-numeric id throws
                    // NumberFormatException, which is caught below, and nothing is posted.
                    intent.putExtra("id", Integer.valueOf(this.id));
                } else if (notificationType == 1) {
                    // The map preference picks which of two alarm detail screens opens; alarm ids
                    // are passed on as Strings.
                    if (AppSettings.getDefaultMap(this)) {
                        intent = new Intent(this, NotificationDetailActivity.class);
                    } else {
                        intent = new Intent(this, NotificationDetailNeshanActivity.class);
                    }
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("id", id);
                } else if (notificationType == 2) {
                    intent = new Intent(this, AddTicketFragment.class);
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("subject", title);
                    // Tickets pass the title as the subject and the id as an Integer ticketId.
                    intent.putExtra("ticketId", Integer.valueOf(id));
                }
                PendingIntent pi = PendingIntent.getActivity(this, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationCompat.setContentIntent(pi);
                notificationCompat.setAutoCancel(true);
            }
            Notification notification = notificationCompat.build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notifyID, notification);
        } else {
            // A new OreoNotifier is made for each message and receives the type code, body, title
            // and id; a type outside 0 to 2 posts nothing.
            oreoNotifier = new OreoNotifier(this);

            if (notificationType == 0) {
                //create an notification with type, body, title, id
                // for type = 0 id must mean news id
                //for type = 1 id must mean alarm id
                //for type = 2 id must mean ticket id
                oreoNotifier.show(0, body, title, id);
            } else if (notificationType == 1) {
                oreoNotifier.show(1, body, title, id);
            } else if (notificationType == 2) {
                oreoNotifier.show(2, body, title, id);
            }
        }
    } catch (NullPointerException e) {
        e.printStackTrace();
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    private void processMessage(RemoteMessage remoteMessage) {

        // Keys are checked in a fixed order, so a message carrying both alarmId and newsId is
        // handled as an alarm. A message with none of the three keys changes no state and shows
        // nothing.
        if (data.has("alarmId")) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            id = remoteMessage.getData().get("alarmId");
            notificationType = 1;
            // notificationType is assigned before saveId because saveId picks its setting by that
            // field.
            saveId(id);
            showNotification();

        } else if (data.has("newsId")) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            id = remoteMessage.getData().get("newsId");
            notificationType = 0;
            saveId(id);
            showNotification();
        } else if (data.has("ticket")) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            id = remoteMessage.getData().get("ticket");
            notificationType = 2;
            saveId(id);
            showNotification();
        }

    }

    private void saveId(String id) {

        // News and ticket ids are stored as ints, so a non-numeric id throws
        // NumberFormatException, which is not caught here; alarm ids are stored as the raw string.
        // Example: newsId "42" stores 42.
        if (notificationType == 0) {
            AppSettings.setIdNewsNotification(this, Integer.parseInt(id));
        } else if (notificationType == 1) {
            AppSettings.setIdAlarmNotification(this, id);
        } else if (notificationType == 2) {
            AppSettings.setIdTicketNotification(this, Integer.parseInt(id));
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                // Copies every intent extra into a new RemoteMessage and hands it straight to
                // onMessageReceived; any exception falls back to the default handling.
                RemoteMessage.Builder builder = new RemoteMessage.Builder("MyFirebaseMessagingService");
                for (String key : intent.getExtras().keySet()) {
                    // Extras that are not Strings come back as null from getString.
                    builder.addData(key, intent.getExtras().getString(key));
                }
                onMessageReceived(builder.build());
            } else super.handleIntent(intent);
        } catch (Exception e) {
            super.handleIntent(intent);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println("RemoteMessage: " + remoteMessage);

        if (remoteMessage != null) {
            Map<String, String> data2 = remoteMessage.getData();
            // data is built before processMessage runs because processMessage reads its keys.
            data = new JSONObject(data2);
            // Only messages with a notification payload are processed; data-only messages stop
            // here after data is set.
            if (remoteMessage.getNotification() != null) {

                // The badge flag is set before processing, so it stays raised even if processing
                // then fails.
                AppSettings.setBageNotification(this, true);
                processMessage(remoteMessage);
            }
        }
    }
}
