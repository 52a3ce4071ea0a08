package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.project.xenotictracker.NotificationDetailActivity;
import com.project.xenotictracker.firebase.MyFirebaseMessagingService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.AppSettings;
import backend.BackendServer;

/** J19: an alarm push for a logged-in user: stored id, badge, a notification whose tap leads to the alarm's screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Session.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void alarmPushNotifiesAndOpensAlarm() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppSettings.setLogin(ctx, true);
        Intent push = new Intent().putExtra("alarmId", "14")
                .putExtra("gcm.notification.title", "SOS").putExtra("gcm.notification.body", "Family car");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        assertEquals("14", AppSettings.getIdAlarmNotification(ctx));
        assertTrue(AppSettings.getBageNotification(ctx));
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("SOS", shadowOf(n).getContentTitle().toString());

        // The tap starts the launcher, which logs in again and opens the alarm from MainActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Intent next = Session.logIn(tap);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("14", detail.getStringExtra("id"));
    }
}
