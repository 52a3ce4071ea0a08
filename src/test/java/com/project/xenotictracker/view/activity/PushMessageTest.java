/*
 * Tests the Firebase messaging service for a logged-in user, then follows the notification it
 * posts back into the app. Each test starts the service with an intent carrying gcm.notification
 * title and body extras plus an alarmId or newsId extra. It then takes the posted notification's
 * content intent, runs it through Session.logIn and Session.open, and inspects the activity
 * MainActivity starts next. The alarm test checks the stored alarm id and badge flag on the way.
 * The news test lets the detail screen fetch the news and checks its title and body. Both tests
 * share one backend for the class.
 */
package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.xenotictracker.NotificationDetailActivity;
import com.project.xenotictracker.firebase.MyFirebaseMessagingService;
import com.project.xenotictracker.view.fragment.FragmentDetailNotificationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.resources.ViewIds;
import app.settings.AppSettings;
import backend.BackendServer;

/** An alarm push for a logged-in user: stored id, badge, a notification whose tap leads to the alarm's screen; a news push. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Its news list supplies the id for the news push.
     */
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
        // The service handles the push as for a logged-in user, so the login flag is set before it
        // runs.
        AppSettings.setLogin(ctx, true);
        Intent push = new Intent().putExtra("alarmId", "14")
                .putExtra("gcm.notification.title", "SOS").putExtra("gcm.notification.body", "Family car");
        // create() and startCommand(0, 1) deliver the push intent as a started service would
        // receive it.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The service stores the alarm id and raises the badge flag before posting the
        // notification.
        assertEquals("14", AppSettings.getIdAlarmNotification(ctx));
        assertTrue(AppSettings.getBageNotification(ctx));
        // Robolectric gives each test a fresh application, so get(0) is the notification this push
        // posted.
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("SOS", shadowOf(n).getContentTitle().toString());

        // The tap starts the launcher, which logs in again and opens the alarm from MainActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // logIn runs host(), stores the seed login and starts the splash with the tap intent, then
        // returns the activity the splash starts next.
        Intent next = Session.logIn(tap);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Session.open records the screen so a later host() destroys it.
        MainActivity main = Session.open(next);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id survives every hop: push extra, notification intent, splash, MainActivity, detail
        // screen.
        assertEquals("14", detail.getStringExtra("id"));
    }

    /** A news push tapped before the news list was ever opened loads and shows that news. */
    @Test
    public void newsPushShowsNewsNotYetLoaded() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppSettings.setLogin(ctx, true);
        // The first seed news item gives the id the push refers to.
        List<JsonObject> news = ReflectionHelpers.getField(server, "news");
        Intent push = new Intent().putExtra("newsId", news.get(0).get("id").getAsString())
                .putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "Welcome");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The same chain as the alarm test: the tap goes through the splash login into
        // MainActivity.
        MainActivity main = Session.open(Session.logIn(shadowOf(n.contentIntent).getSavedIntent()));
        // The detail screen is built from the intent MainActivity started, so it gets the extras
        // MainActivity passed on.
        Activity detail = Robolectric.buildActivity(FragmentDetailNotificationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(ViewIds.title);
        // The list was never loaded, so the title only appears after the screen has fetched the
        // news.
        Session.waitFor(() -> title.length() > 0);
        assertEquals("Welcome", title.getText().toString());
        // The body is the seed news text served by the backend.
        assertEquals("Your tracker account is ready.", ((TextView) detail.findViewById(ViewIds.blog)).getText().toString());
    }
}
