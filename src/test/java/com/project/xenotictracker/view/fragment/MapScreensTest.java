/*
 * Exercises the safe-zone editors on both the Google map and the Neshan map, manual routing on the
 * Google map, the code dialog opened by a phone change in the profile editor, and the language
 * dialog, all inside MainActivity after a login. Before each test the backend starts, the seed
 * account logs in and its first device is kept; after each test the server stops. Fence results
 * are checked by reading the server's fence list as JSON text. Map state is read from the map
 * objects' circles, markers and camera.
 */
package com.project.xenotictracker.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.dialog.ActiveCodeDialog;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.project.xenotictracker.widget.dialog.LanguageDialog;
import com.project.xenotictracker.widget.dialog.SafeZoneDialog;

import org.neshan.mapsdk.MapView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import api.ApiClient;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.tracker.state.DeviceCommandService;
import backend.BackendServer;

/** Fence editor on the Google map, manual routing, edit-profile code dialog, language dialog inside MainActivity after a login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreensTest {
    BackendServer server;
    MainActivity main;
    /**
     * The first stored device, passed as the item argument to the safe-zone list.
     */
    DeviceInformation device;

    @Before
    public void logIn() throws Exception {
        server = Host.startBackend();
        main = Host.logIn();
        device = DeviceInformation.getAll(main).get(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Looks only among MainActivity's direct fragments and returns null when none of the type is
     * shown, which the waits rely on.
     */
    private <T> T find(Class<T> type) {
        return Host.find(main.getSupportFragmentManager().getFragments(), type);
    }

    private View show(Fragment fragment, Bundle args) {
        return Host.show(main, fragment, args);
    }

    /**
     * getMapAsync delivers the map through a callback, so a one-slot array captures it and idling
     * lets the callback run; the slot stays null if the callback has not run by then.
     */
    private static GoogleMap map(Fragment screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(ViewIds.map)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    /**
     * Compares the camera target and every circle centre with one point, showing that the fence
     * preview follows the camera.
     */
    private static void assertCentredAt(LatLng point, GoogleMap map) {
        assertEquals(point, map.getCameraPosition().target);
        for (Circle c : map.circles) assertEquals(point, c.getCenter());
    }

    /**
     * Returns the server's fence list as raw JSON text; the tests look for exact property
     * fragments inside it.
     */
    private String fences() throws Exception {
        return (String) ApiClient.getInstance().getFences().execute().body();
    }

    @Test
    public void newFenceFollowsCameraAndSliderAndIsCreated() throws Exception {
        // With the Google map chosen at login, the add button on the safe-zone list opens
        // SafeZoneFragment2.
        show(new ListOfSafeZoneFragment(), item()).findViewById(ViewIds.add).performClick();
        ShadowLooper.idleMainLooper();
        SafeZoneFragment2 zone = find(SafeZoneFragment2.class);
        View v = zone.getView();
        GoogleMap map = map(zone);
        // The editor opens a SafeZoneDialog for the fence settings; the map must show two circles,
        // both centred on the initial camera target.
        Host.waitFor(() -> find(SafeZoneDialog.class) != null);
        assertEquals(2, map.circles.size());
        assertCentredAt(map.getCameraPosition().target, map);
        nameFence("Home");
        // The name reaches the editor's fenceName field only after the dialog's send is handled,
        // so the test waits for it before moving the map.
        Host.waitFor(() -> zone.fenceName != null);

        // Moving the camera must drag both circles to the new point.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(35.7, 51.4)));
        assertCentredAt(new LatLng(35.7, 51.4), map);
        ((SeekBar) v.findViewById(ViewIds.seekBar)).setProgress(5);
        // Slider progress counts whole kilometres: progress 5 shows 5 Km and gives one circle a
        // radius of 5000 metres.
        assertEquals("5 Km", ((TextView) v.findViewById(ViewIds.tv_radius)).getText().toString());
        assertTrue(map.circles.stream().anyMatch(c -> c.getRadius() == 5000));

        // Send saves the fence and removes the editor; the server list must then hold the name,
        // the 5000 m radius and the latitude as a string.
        v.findViewById(ViewIds.send).performClick();
        Host.waitFor(() -> !zone.isAdded());
        String fences = fences();
        assertTrue(fences, fences.contains("\"fenceName\":\"Home\"") && fences.contains("\"radius\":5000") && fences.contains("\"latitude\":\"35.7\""));
    }

    /** The fence settings dialog that opens over the map: send via the site, under this name. */
    private void nameFence(String name) {
        // The dialog is found among MainActivity's fragments; idling after the spinner change lets
        // the selection be handled before send is pressed.
        View dialog = find(SafeZoneDialog.class).getView();
        ((EditText) dialog.findViewById(ViewIds.name)).setText(name);
        ((Spinner) dialog.findViewById(ViewIds.spinnerTypeSafe)).setSelection(1);
        ShadowLooper.idleMainLooper();
        dialog.findViewById(ViewIds.send).performClick();
    }

    @Test
    public void neshanNewFenceFollowsCameraAndSliderAndIsCreated() throws Exception {
        AppSettings.setDefaultMap(main, false); // the login chose the Google map
        show(new ListOfSafeZoneFragment(), item()).findViewById(ViewIds.add).performClick();
        ShadowLooper.idleMainLooper();
        // With the default map switched off, the add button opens SafeZoneFragment instead, whose
        // Neshan MapView exposes its circles.
        SafeZoneFragment zone = find(SafeZoneFragment.class);
        View v = zone.getView();
        MapView map = v.findViewById(ViewIds.map);
        Host.waitFor(() -> find(SafeZoneDialog.class) != null);
        // Before any slider change, one of the two circles has the default radius of 1000 m.
        assertEquals(2, map.circles.size());
        assertTrue(map.circles.stream().anyMatch(c -> c.getRadius() == 1000));
        nameFence("Office");
        Host.waitFor(() -> zone.fenceName != null);

        org.neshan.common.model.LatLng point = new org.neshan.common.model.LatLng(35.7, 51.4);
        // Passing 0 as the second argument moves the camera to the point; afterwards both circles
        // must sit there, and one must take the slider's 5000 m.
        map.moveCamera(point, 0);
        ((SeekBar) v.findViewById(ViewIds.seekBar)).setProgress(5);
        assertEquals(2, map.circles.size());
        assertTrue(map.circles.stream().allMatch(c -> point.equals(c.getLatLng())));
        assertTrue(map.circles.stream().anyMatch(c -> c.getRadius() == 5000));

        v.findViewById(ViewIds.send).performClick();
        Host.waitFor(() -> !zone.isAdded());
        String fences = fences();
        assertTrue(fences, fences.contains("\"fenceName\":\"Office\"") && fences.contains("\"radius\":5000") && fences.contains("\"latitude\":\"35.7\""));
    }

    @Test
    public void editedFenceOpensCentredOnIt() throws Exception {
        // Puts one fence with a 3500 m radius, which is not a whole number of kilometres, directly
        // on the server.
        ApiClient.getInstance().addFence("35.7", "51.4", device.getPkId(), 0, 3500, "IN", "Home").execute();
        RecyclerView list = show(new ListOfSafeZoneFragment(), item()).findViewById(ViewIds.recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // Tapping a row's parent view opens the editor for that saved fence.
        list.getChildAt(0).findViewById(ViewIds.parent).performClick();
        ShadowLooper.idleMainLooper();
        SafeZoneFragment2 zone = find(SafeZoneFragment2.class);
        GoogleMap map = map(zone);
        // The camera reaches the fence's centre only after the map is set up, so the test waits
        // for it.
        Host.waitFor(() -> new LatLng(35.7, 51.4).equals(map.getCameraPosition().target));
        assertCentredAt(new LatLng(35.7, 51.4), map);
        // The label shows whole kilometres: 3500 m is displayed as 3 Km.
        assertEquals("3 Km", ((TextView) zone.getView().findViewById(ViewIds.tv_radius)).getText().toString());
        // Saved unchanged, the fence keeps its own radius, not the slider's whole kilometres.
        zone.getView().findViewById(ViewIds.send).performClick();
        Host.waitFor(() -> !zone.isAdded());
        assertTrue(fences(), fences().contains("\"radius\":3500"));
    }

    @Test
    public void manualRoutingPlacesParkMarkerAndTogglesMap() throws Exception {
        ManualRoutingFragment routing = new ManualRoutingFragment();
        View v = show(routing, null);
        // The map is fetched after show, so its markers and camera can be inspected directly.
        GoogleMap map = map(routing);
        // A lone minus sign is no coordinate: the tap places nothing.
        ((EditText) v.findViewById(ViewIds.lat)).setText("-");
        ((EditText) v.findViewById(ViewIds.lng)).setText("51.41");
        v.findViewById(ViewIds.directionBtn).performClick();
        assertTrue(map.markers.isEmpty());
        ((EditText) v.findViewById(ViewIds.lat)).setText("35.75");
        ((EditText) v.findViewById(ViewIds.lng)).setText("51.41");
        // Valid coordinates add one marker at that point and move the camera onto it.
        v.findViewById(ViewIds.directionBtn).performClick();
        assertEquals(new LatLng(35.75, 51.41), map.markers.get(0).getPosition());
        assertEquals(new LatLng(35.75, 51.41), map.getCameraPosition().target);
        // One press of the type button must switch the map to hybrid, and one press of the traffic
        // button must turn traffic on.
        v.findViewById(ViewIds.btn_changeType).performClick();
        v.findViewById(ViewIds.btn_traffic).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertTrue(map.isTrafficEnabled());
    }

    @Test
    public void manualRoutingLocateMeCentresOnFusedFix() throws Exception {
        ManualRoutingFragment routing = new ManualRoutingFragment();
        View v = show(routing, null);
        GoogleMap map = map(routing);
        // A location named fused is set as the fused client's mock location; idling lets it settle
        // before the locate button is pressed.
        Location here = new Location("fused");
        here.setLatitude(35.72);
        here.setLongitude(51.38);
        LocationServices.getFusedLocationProviderClient(main).setMockLocation(here);
        ShadowLooper.idleMainLooper();
        // The locate-me button must centre the camera exactly on that fix.
        v.findViewById(ViewIds.btn_location_me).performClick();
        assertEquals(new LatLng(35.72, 51.38), map.getCameraPosition().target);
    }

    /** A new phone needs a code: the dialog takes it from the SMS, and a typed code goes to the edit screen's receiver. */
    @Test
    public void activeCodeDialogFillsFromSmsAndBroadcastsCode() throws Exception {
        // The stored user is the profile editor's item; submitting a new phone makes the server
        // send a code and the screen open ActiveCodeDialog.
        View v = show(new EditProfileFragment(), item("item", UserInfoModel.getAll(main).get(0)));
        ((EditText) v.findViewById(ViewIds.phone)).setText("09120000055");
        v.findViewById(ViewIds.submit).performClick();
        Host.waitFor(() -> find(ActiveCodeDialog.class) != null);
        View dialog = find(ActiveCodeDialog.class).getView();
        // The code is the text after the last space of the newest outbox message.
        String sms = server.outbox.get(server.outbox.size() - 1);
        // pushName on DeviceCommandService feeds in an SMS-like text, and the dialog must copy the
        // code from it into its code field.
        DeviceCommandService.getInstance().pushName("Your code: " + sms.substring(sms.lastIndexOf(' ') + 1));
        EditText code = dialog.findViewById(ViewIds.et_code);
        assertEquals(sms.substring(sms.lastIndexOf(' ') + 1), code.getText().toString());

        String[] got = new String[1];
        // Captures the code extra of any ACTIVITY_CODE_EDIT_PROFILE broadcast sent through the
        // app's LocalBroadcastManager.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringExtra("code");
            }
        }, new IntentFilter("ACTIVITY_CODE_EDIT_PROFILE"));
        // A typed code replaces the filled one, and send must broadcast exactly this text.
        code.setText("123456");
        dialog.findViewById(ViewIds.btn_send_save).performClick();
        Host.waitFor(() -> got[0] != null);
        assertEquals("123456", got[0]);
    }

    @Test
    public void languageDialogStoresLanguageAndRestarts() throws Exception {
        // English is set first, so that choosing Persian is a real change.
        AppSettings.setDefaultLanguage(main, "en");
        DialogHelper.showLanguageDialog(main.getSupportFragmentManager(), main);
        ShadowLooper.idleMainLooper();
        // Tapping the Persian entry must store fa, finish MainActivity and start MainActivity
        // again.
        find(LanguageDialog.class).getView().findViewById(ViewIds.persian).performClick();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("fa", AppSettings.getDefaultLanguage(main));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * The kept device under the item key that the safe-zone screens read.
     */
    private Bundle item() {
        return item("item", device);
    }

    private static Bundle item(String key, java.io.Serializable value) {
        Bundle b = new Bundle();
        b.putSerializable(key, value);
        return b;
    }
}
