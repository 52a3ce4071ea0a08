/*
 * Runs under Robolectric to check that showing a ticket push posts a notification whose tap intent
 * carries the ticket id and subject as string extras.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OreoNotifierTest {

    // A ticket push becomes a notification whose tap carries the ticket id and subject.
    @Test
    public void ticketPushOpensWithTicketExtras() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppSettings.setLogin(ctx, true);
        // The last two arguments, "Router" and "31", are the subject and ticket id the assertions
        // expect.
        new OreoNotifier(ctx).show(2, "body", "Router", "31");
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager records every posted notification; index 0 is the one just shown.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("31", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("ticket"));
        assertEquals("Router", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("subject"));
    }
}
