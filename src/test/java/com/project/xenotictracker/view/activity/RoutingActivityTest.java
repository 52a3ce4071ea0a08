/*
 * Tests live tracking in RoutingActivity (Google map) and RoutingNeshanActivity (Neshan map).
 * Devices reach each screen as a sticky DeviceEvent tagged "main", so they are there when the
 * screen registers. The tests wait for the first markers and polyline, append a position to the
 * server's list, and wait for later polls to move the marker and extend the line. Each test gets
 * its own backend because the added positions would otherwise show up in later tests.
 */
package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.xenotictracker.model.DeviceInformation;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.tracker.state.DeviceEvent;
import backend.BackendServer;

/** Live tracking on the Google and the Neshan map of the devices MainActivity hands over. */
@RunWith(RobolectricTestRunner.class)
public class RoutingActivityTest {
    BackendServer server;

    // Each test adds positions, so each gets a fresh server.
    @Before
    public void startServer() throws Exception {
        server = Session.startBackend();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The Google routing screen for these devices, opened as MainActivity's direction button does, once its map is ready. */
    private static RoutingActivity openRouting(List<DeviceInformation> devices) throws Exception {
        // A sticky post stays in EventBus's default instance, so the screen built next still
        // receives it. Any later sticky DeviceEvent replaces it.
        EventBus.getDefault().postSticky(new DeviceEvent(null, devices, "main"));
        RoutingActivity routing = Robolectric.buildActivity(RoutingActivity.class).setup().get();
        // googleMap stays null until the map is ready; only then can markers be read.
        Session.waitFor(() -> ReflectionHelpers.getField(routing, "googleMap") != null);
        return routing;
    }

    @Test
    public void markerPerDeviceAndRouteGrowsFromPolls() throws Exception {
        MainActivity main = Session.main();
        RoutingActivity routing = openRouting(DeviceInformation.getAll(main));
        GoogleMap map = ReflectionHelpers.getField(routing, "googleMap");
        // The seed account has one device, so there is one marker.
        assertEquals(1, map.markers.size());
        Marker marker = map.markers.get(0);
        assertEquals("Family car", marker.getTitle());
        // 35.7030 is the latest seed position, so the marker starts at the device's last fix.
        assertEquals(35.7030, marker.getPosition().latitude, 1e-6);

        // The second poll draws the line from the device's last position.
        Session.waitFor(() -> map.polylines.size() == 1);
        // The point count before the new position arrives; the wait below compares against it.
        int before = map.polylines.get(0).getPoints().size();
        List<JsonObject> positions = ReflectionHelpers.getField(server, "positions");
        // The server's threads read this list while they answer polls, so the add holds the
        // server's monitor.
        synchronized (server) {
            // Id 500 and created_at 08:03 come after the seed's last position (08:02), so the next
            // poll returns it as new.
            positions.add(JsonParser.parseString("{\"id\":500,\"deviceId\":10,\"latitude\":\"35.7100\",\"longitude\":\"51.4100\","
                    + "\"speed\":\"50\",\"course\":\"11\",\"gpsInformation\":\"3\",\"created_at\":\"2026-12-18 08:03:00\"}").getAsJsonObject());
        }
        Session.waitFor(() -> map.polylines.get(0).getPoints().size() > before);
        // LatLng equality is exact; "35.7100" and "51.4100" parse to the same doubles as 35.71 and
        // 51.41.
        assertEquals(new LatLng(35.71, 51.41), marker.getPosition());
        // Later polls ask only for positions after the last one drawn, so the line gains no repeats.
        for (int i = 0; i < 70; i++) {
            // Seventy rounds of 100 ms on the looper plus 100 ms of real time give the timer about
            // 7 s of further polls.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // Exactly two points, the last seed position and the added one: no poll after the first
        // added repeats.
        assertEquals(Arrays.asList(new LatLng(35.703, 51.405), new LatLng(35.71, 51.41)), map.polylines.get(0).getPoints());
        routing.finish();
    }

    @Test
    public void removingDeviceBeforeFirstPollTakesItsMarkerOff() throws Exception {
        MainActivity main = Session.main();
        List<DeviceInformation> devices = DeviceInformation.getAll(main);
        RoutingActivity routing = openRouting(devices);
        GoogleMap map = ReflectionHelpers.getField(routing, "googleMap");
        // The marker is already drawn from the handed-over device list, before any poll has
        // answered.
        assertEquals(1, map.markers.size());
        // As the drawer's check box does, before any poll has answered.
        EventBus.getDefault().postSticky(new DeviceEvent(devices.get(0), devices, "remove"));
        routing.finish();
        // The count is read after finish; zero shows that the remove event took the only device's
        // marker off.
        assertEquals(0, map.markers.size());
    }

    @Test
    public void neshanMarkerAndRouteGrowFromPolls() throws Exception {
        MainActivity main = Session.main();
        // The same sticky handover that openRouting uses for the Google screen.
        EventBus.getDefault().postSticky(new DeviceEvent(null, DeviceInformation.getAll(main), "main"));
        RoutingNeshanActivity routing = Robolectric.buildActivity(RoutingNeshanActivity.class).setup().get();
        // The Neshan map is a view found by id, so the test watches it instead of waiting for a
        // map field.
        org.neshan.mapsdk.MapView map = routing.findViewById(app.resources.ViewIds.map);
        Session.waitFor(() -> !map.markers.isEmpty());
        assertEquals(1, map.markers.size());
        assertEquals(35.7030, map.markers.get(0).getLatLng().getLatitude(), 1e-6);
        Session.waitFor(() -> !map.polylines.isEmpty());
        List<JsonObject> positions = ReflectionHelpers.getField(server, "positions");
        synchronized (server) {
            // Id 501 and 08:04 come after everything drawn so far, including any position an
            // earlier step added.
            positions.add(JsonParser.parseString("{\"id\":501,\"deviceId\":10,\"latitude\":\"35.7200\",\"longitude\":\"51.4200\","
                    + "\"speed\":\"50\",\"course\":\"11\",\"gpsInformation\":\"3\",\"created_at\":\"2026-12-18 08:04:00\"}").getAsJsonObject());
        }
        // An exact comparison works because "35.7200" parses to the same double as 35.72.
        Session.waitFor(() -> map.markers.get(0).getLatLng().getLatitude() == 35.72);
        assertEquals(35.72, map.markers.get(0).getLatLng().getLatitude(), 1e-9);
        // The newest polyline is read, and its last point must be the added position.
        List<org.neshan.common.model.LatLng> line = map.polylines.get(map.polylines.size() - 1).getPoints();
        assertEquals(51.42, line.get(line.size() - 1).getLongitude(), 1e-9);
        routing.finish();
    }
}
