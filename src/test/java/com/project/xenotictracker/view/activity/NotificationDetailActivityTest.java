/*
 * Tests that NotificationDetailActivity, started with an alarm id and the isFromNotification flag,
 * loads that alarm from the test backend and shows it. One backend serves the whole class: it
 * starts before the first test and stops after the last. Each test first logs in the seed account
 * through Session.main, then builds the detail screen with its own intent. Changes a test makes to
 * the server's alarm list stay there for the rest of the class.
 */
package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;
import com.project.xenotictracker.NotificationDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

/** An alarm opened from a notification is fetched and shown on the Google map. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {
    /**
     * Shared by both tests; they read and extend its alarms list by reflection.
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
    public void alarmShownAsMarker() throws Exception {
        MainActivity main = Session.main();
        // The first entry is the seed alarm; its id goes into the intent as a string, so it is
        // read with getAsString.
        List<JsonObject> alarms = ReflectionHelpers.getField(server, "alarms");
        Intent intent = new Intent(main, NotificationDetailActivity.class)
                .putExtra("isFromNotification", true).putExtra("id", alarms.get(0).get("id").getAsString());
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        // waitFor never fails by itself; after about 20 s it returns, and the asserts below report
        // the failure. The null check runs first so the cast only sees a ready map.
        Session.waitFor(() -> ReflectionHelpers.getField(detail, "googleMap") != null
                && !((GoogleMap) ReflectionHelpers.getField(detail, "googleMap")).markers.isEmpty());
        GoogleMap map = ReflectionHelpers.getField(detail, "googleMap");
        assertEquals(1, map.markers.size());
        // The single marker must sit at the alarm's coordinates, within 1e-6 degrees.
        assertEquals(35.7010, map.markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(51.4020, map.markers.get(0).getPosition().longitude, 1e-6);
        android.widget.TextView message = detail.findViewById(app.resources.ViewIds.blog);
        assertTrue(message.getText().toString().startsWith("You have received a warning ") && message.getText().toString().contains(" for device Family car"));
    }

    /** An alarm without a position but with a speed shows just the speed line. */
    @Test
    public void alarmWithoutPositionShowsSpeedLine() throws Exception {
        MainActivity main = Session.main();
        List<JsonObject> alarms = ReflectionHelpers.getField(server, "alarms");
        // deepCopy keeps the seed alarm at index 0 intact for the other test, which reads it.
        JsonObject alarm = alarms.get(0).deepCopy();
        alarm.remove("longitude");
        // The id is stored as a number here, while the intent below passes it as the string
        // "9001".
        alarm.addProperty("id", 9001);
        // Added to the shared list, this alarm stays on the server until the class ends.
        alarms.add(alarm);
        Intent intent = new Intent(main, NotificationDetailActivity.class)
                .putExtra("isFromNotification", true).putExtra("id", "9001");
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        android.widget.TextView message = detail.findViewById(app.resources.ViewIds.blog);
        // With no position there is no marker to wait for, so the test waits for any text at all.
        Session.waitFor(() -> message.length() > 0);
        // The 32 comes from the copied seed alarm's speed.
        assertEquals("Speed: 32 km/h", message.getText().toString());
    }
}
