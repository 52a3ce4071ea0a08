package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.project.xenotictracker.model.DeviceInformation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.resources.ResourceIds;
import app.resources.ViewIds;
import backend.BackendServer;

/** A day's path of the seed device replayed on the Google map and on the Neshan map. */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Session.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user picks a date and then a time in the platform pickers the screen opens. */
    private static void pick(android.app.Activity replay, int viewId, int day, int hour, int minute) {
        replay.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The seed device's replay screen of this type, asked for the seed's day; waits for the distance it shows. */
    private static <T extends android.app.Activity> T replayDay(Class<T> type) throws Exception {
        MainActivity main = Session.main();
        Intent intent = new Intent(main, type).putExtra("item", DeviceInformation.getAll(main).get(0));
        T replay = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The screen sends the picked day plus one (its Gregorian branch), so the 17th asks for the seed's 18th.
        pick(replay, ViewIds.startDate, 17, 0, 0);
        pick(replay, ViewIds.endDate, 17, 23, 59);
        replay.findViewById(ViewIds.directionBtn).performClick();
        TextView distance = replay.findViewById(ViewIds.distance);
        Session.waitFor(() -> distance.getText().toString().contains("0.5"));
        // Three seed positions: 35.7000,51.4000 -> 35.7010,51.4020 -> 35.7030,51.4050, about 0.55 km.
        assertTrue(distance.getText().toString(), distance.getText().toString().contains("0.5"));
        return replay;
    }

    @Test
    public void dayRangeDrawsPathWithDistance() throws Exception {
        ReplayActivity replay = replayDay(ReplayActivity.class);
        GoogleMap map = ReflectionHelpers.getField(replay, "mapController");
        assertTrue(map.markers.size() >= 1);
        assertEquals(35.7000, map.markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(51.4000, map.markers.get(0).getPosition().longitude, 1e-6);
        // Playback draws the path to the last position, where the finish marker stands.
        Session.waitFor(() -> map.polylines.size() == 1 && map.polylines.get(0).getPoints().size() == 3);
        assertEquals(51.4050, map.polylines.get(0).getPoints().get(2).longitude, 1e-6);
        String end = replay.getString(ResourceIds.end);
        assertEquals(51.4050, map.markers.stream().filter(m -> end.equals(m.getTitle())).findFirst().get().getPosition().longitude, 1e-6);
        // The finish marker carries the last position's date (08:02), not the first one's.
        assertTrue(map.markers.stream().filter(m -> end.equals(m.getTitle())).findFirst().get().getSnippet().endsWith("08:02:00"));
        assertEquals(1, map.markers.stream().filter(m -> replay.getString(ResourceIds.start).equals(m.getTitle())).count());
    }

    /** A range that holds one position shows a message; a wider range asked for next draws the path. */
    @Test
    public void onePointRangeThenWiderRangeDrawsPath() throws Exception {
        MainActivity main = Session.main();
        Intent intent = new Intent(main, ReplayActivity.class).putExtra("item", DeviceInformation.getAll(main).get(0));
        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        pick(replay, ViewIds.startDate, 17, 0, 0);
        // Up to 08:00 the seed's day holds only its first position.
        pick(replay, ViewIds.endDate, 17, 8, 0);
        replay.findViewById(ViewIds.directionBtn).performClick();
        String onePoint = replay.getString(ResourceIds.path_playback);
        Session.waitFor(() -> onePoint.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(onePoint, ShadowToast.getTextOfLatestToast());
        pick(replay, ViewIds.endDate, 17, 23, 59);
        replay.findViewById(ViewIds.directionBtn).performClick();
        TextView distance = replay.findViewById(ViewIds.distance);
        Session.waitFor(() -> distance.getText().toString().contains("0.5"));
        assertTrue(distance.getText().toString(), distance.getText().toString().contains("0.5"));
    }

    @Test
    public void neshanDayRangeDrawsPathWithDistance() throws Exception {
        ReplayNeshanActivity replay = replayDay(ReplayNeshanActivity.class);
        org.neshan.mapsdk.MapView map = replay.findViewById(ViewIds.map);
        assertEquals(35.7000, map.markers.get(0).getLatLng().getLatitude(), 1e-6);
        // At the fastest speed steps queue up faster than they run; playback still ends at the last position.
        SeekBar speed = replay.findViewById(ViewIds.seekBar);
        speed.setProgress(speed.getMax());
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        Thread.sleep(500);
        String end = replay.getString(ResourceIds.end);
        Session.waitFor(() -> map.markers.stream().anyMatch(m -> end.equals(m.getTitle())));
        assertEquals(51.4050, map.markers.stream().filter(m -> end.equals(m.getTitle())).findFirst().get().getLatLng().getLongitude(), 1e-6);
        assertEquals(51.4050, map.polylines.get(0).getPoints().get(2).getLongitude(), 1e-6);
    }
}
