/*
 * Runs the logged-in main screen under Robolectric against a local backend that is started once
 * for the class and shared by all tests. Each test gets a new MainActivity from Session.main(),
 * finds fragments and views, and uses Session.waitFor to let asynchronous loads and dialogs
 * settle. Tests that change the backend's data through reflection put the old values back in a
 * finally block, because later tests see the same server. The device tabs, routing, share links,
 * remote control sheet and dialog, drawer screens, the update check and logout are each driven
 * through the UI and checked against what the server or the next started activity receives.
 */
package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.view.fragment.AddDeviceFragment;
import com.project.xenotictracker.view.fragment.AllDeviceFragment;
import com.project.xenotictracker.view.fragment.ContactUsFragment;
import com.project.xenotictracker.view.fragment.ManualRoutingFragment;
import com.project.xenotictracker.view.fragment.OfflineDevicesFragment;
import com.project.xenotictracker.view.fragment.OnlineDevicesFragment;
import com.project.xenotictracker.widget.SmoothCheckBox;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.project.xenotictracker.widget.dialog.MessageDialog;
import com.project.xenotictracker.widget.dialog.RemoteControlDialog;
import com.project.xenotictracker.widget.dialog.ReplayDialog;
import com.project.xenotictracker.widget.dialog.UpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.resources.ViewIds;
import app.settings.AppSettings;
import app.tracker.state.DeviceEvent;
import backend.BackendServer;

/** The device home after the seed account's login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by every test in the class; tests read its recorded commands and change its seed and
     * device data by reflection.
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

    /**
     * Filled by onRouted only while this test is registered on the default EventBus; it holds the
     * last DeviceEvent posted.
     */
    DeviceEvent routed;

    /**
     * A Subscribe method with the default thread mode runs on the posting thread, so the event is
     * already stored when the click that posts it returns.
     */
    @Subscribe
    public void onRouted(DeviceEvent event) {
        routed = event;
    }

    /**
     * Scans only the top-level fragments of the support fragment manager and returns the first of
     * that type, or null; child fragments are not searched.
     */
    private static <T> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Depth-first, in child order: returns the view itself if it is a RecyclerView, else the first
     * one found below it, else null.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /** The device list's bus subscription goes with its view: a closed main screen leaves none behind. */
    @Test
    public void closedDeviceListLeavesNoBusSubscriber() throws Exception {
        // This is the app's own events.EventBus, not greenrobot's, and its private subscribers
        // list is read by reflection.
        List<?> subscribers = ReflectionHelpers.getField(events.EventBus.getInstance(), "subscribers");
        Session.host();
        // The count is taken after a first host screen, so only what the main screen adds is
        // measured.
        int before = subscribers.size();
        Session.main();
        Session.host();
        // Going back to the host screen must bring the list back to the same size, meaning the
        // device list unregistered.
        assertEquals(before, subscribers.size());
    }

    @Test
    public void devicesListedByTabAndSelectionOpensRouting() throws Exception {
        MainActivity main = Session.main();
        RecyclerView all = list(fragment(main, AllDeviceFragment.class).getView());
        // The seed account has one device, and it appears in both the All and the Online tabs.
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals(1, list(fragment(main, OnlineDevicesFragment.class).getView()).getAdapter().getItemCount());
        // A RecyclerView only makes row views during layout, so without measure and layout
        // getChildAt(0) would be null. A raw 1000 as a measure spec is size 1000 in UNSPECIFIED
        // mode.
        all.measure(1000, 1000);
        all.layout(0, 0, 1000, 1000);
        assertTrue(Session.shows(all, "Family car"));
        ((SmoothCheckBox) all.getChildAt(0).findViewById(ViewIds.l_checkbox)).setChecked(true);

        ((ViewPager) main.findViewById(ViewIds.pager)).setCurrentItem(2, false);
        // Page 2 is the offline tab; its fragment may not exist until the page change is
        // processed, hence the wait.
        Session.waitFor(() -> fragment(main, OfflineDevicesFragment.class) != null);
        assertEquals(0, list(fragment(main, OfflineDevicesFragment.class).getView()).getAdapter().getItemCount());
        // Registered only around the click, so routed gets just the event that this click posts
        // and the test object is not left on the bus.
        EventBus.getDefault().register(this);
        main.findViewById(ViewIds.directionBtn).performClick();
        EventBus.getDefault().unregister(this);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RoutingActivity.class.getName(), next.getComponent().getClassName());
        // The event says it came from the main screen and carries the checked device.
        assertEquals("main", routed.action);
        assertEquals("Family car", ((com.project.xenotictracker.model.DeviceInformation) routed.devices.get(0)).getDeviceName());
    }

    @Test
    public void shareSendsLinkAsText() throws Exception {
        MainActivity main = Session.main();
        View share = main.findViewById(ViewIds.shareBtn);
        // The share button is hidden until it becomes visible, so clicking earlier would do
        // nothing.
        Session.waitFor(() -> share.getVisibility() == View.VISIBLE);
        // The locale changes before the click so that the expiry sent to the server is formatted
        // under Persian rules.
        Locale.setDefault(new Locale("fa"));
        share.performClick();
        // A one-element array lets the waitFor lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        Session.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        Intent send = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is just the link: a fixed host followed by a 12-character word token.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("https://share\\.example/\\w{12}"));
        // The expiry goes to the server in Latin digits even under the Persian locale.
        List<JsonObject> commands = ReflectionHelpers.getField(server, "commands");
        // The last command the server got must have its expiry as yyyy-MM-dd HH:mm:ss-shaped ASCII
        // digits.
        assertTrue(commands.get(commands.size() - 1).get("expiry").getAsString().matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9:]{8}"));
    }

    /**
     * Opens the remote bottom sheet from the main screen's remote button and returns its view once
     * the fragment is attached.
     */
    private static View remoteSheet(MainActivity main) throws Exception {
        View remote = main.findViewById(ViewIds.remote);
        Session.waitFor(() -> remote.getVisibility() == View.VISIBLE);
        remote.performClick();
        Session.waitFor(() -> fragment(main, RemoteBottomSheetDialogFragment.class) != null);
        return fragment(main, RemoteBottomSheetDialogFragment.class).getView();
    }

    /**
     * Waits for the message dialog and returns its description text, the server's answer shown to
     * the user.
     */
    private static String message(MainActivity main) throws Exception {
        Session.waitFor(() -> fragment(main, MessageDialog.class) != null);
        return ((TextView) fragment(main, MessageDialog.class).getView().findViewById(ViewIds.description)).getText().toString();
    }

    /** Taps the drawer row with this title; returns the screen it opens in the content frame, if any. */
    private static Fragment openRow(MainActivity main, String title) throws Exception {
        ListView rows = main.findViewById(ViewIds.listview_drawer);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter rather than taken from the on-screen list,
            // so rows not laid out are still found; every row showing the title is clicked.
            View row = rows.getAdapter().getView(i, null, rows);
            if (Session.shows(row, title)) row.performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the row waits for the drawer to close
        // The screen opened by the row, if any, is whatever now sits in the content frame.
        return main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    /** A finger's tap at the middle of v, given to the window. */
    private static void tap(MainActivity main, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void remoteCommandShowsServerMessage() throws Exception {
        MainActivity main = Session.main();
        View sheet = remoteSheet(main);
        View top = sheet.findViewById(ViewIds.btn_top);
        // The pad's buttons get their listeners only after the remote has loaded, so clicking
        // earlier would be lost.
        Session.waitFor(() -> top.hasOnClickListeners());
        assertEquals(View.VISIBLE, sheet.findViewById(ViewIds.btn_voice_call).getVisibility()); // the seed device has a voice call
        top.performClick();
        // The message names the device and the command that was sent, here ARMCAR#.
        assertEquals("Family car: ARMCAR# sent", message(main));
    }

    @Test
    public void remotePowerButtonsSayWhatTheySend() throws Exception {
        MainActivity main = Session.main();
        View sheet = remoteSheet(main);
        TextView off = sheet.findViewById(ViewIds.btn_disable);
        assertEquals("On", ((TextView) sheet.findViewById(ViewIds.btn_set)).getText().toString());
        assertEquals("Status", ((TextView) sheet.findViewById(ViewIds.btn_check)).getText().toString());
        assertEquals("Off", off.getText().toString());
        Session.waitFor(() -> off.hasOnClickListeners());
        off.performClick();
        // The off button first shows a ReplayDialog; idling lets it appear, and its left button
        // goes ahead with sending.
        ShadowLooper.idleMainLooper();
        fragment(main, ReplayDialog.class).getView().findViewById(ViewIds.popup_leftButton).performClick();
        assertEquals("Family car: power/cutoff/action/off sent", message(main));
    }

    /** The seed device's remote on a fresh main screen: the sheet (twin 0) or the remote dialog (twin 1). */
    private static Fragment remote(int twin) throws Exception {
        // Each call builds a new main screen, so the two twins do not share state.
        MainActivity main = Session.main();
        if (twin == 0) {
            remoteSheet(main);
            return fragment(main, RemoteBottomSheetDialogFragment.class);
        }
        // Opening the device info dialog for the first stored device is what shows the
        // RemoteControlDialog.
        DialogHelper.showDeviceInfoDialog(main.getSupportFragmentManager(), main, DeviceInformation.getAll(main).get(0));
        Session.waitFor(() -> fragment(main, RemoteControlDialog.class) != null);
        return fragment(main, RemoteControlDialog.class);
    }

    @Test
    public void remoteAnswersCommandAfterBackOnWaitDialog() throws Exception {
        // The same scenario runs on both remote UIs, the sheet and the dialog.
        for (int twin = 0; twin < 2; twin++) {
            Fragment remote = remote(twin);
            View top = remote.getView().findViewById(ViewIds.btn_top), left = remote.getView().findViewById(ViewIds.btn_left);
            Session.waitFor(() -> top.hasOnClickListeners());
            top.performClick();
            // Running the pending transactions puts the wait dialog in place before
            // DialogHelper.currentDialog is read.
            remote.getParentFragmentManager().executePendingTransactions();
            ReplayDialog wait = DialogHelper.currentDialog;
            wait.getDialog().onBackPressed(); // cancels ARMCAR#
            // The next tap takes once the cancelled call has freed the pad.
            Session.waitFor(() -> {
                // The left tap is retried on every poll until currentDialog changes, since taps
                // made before the pad is freed are ignored.
                if (DialogHelper.currentDialog == wait) left.performClick();
                return DialogHelper.currentDialog != wait;
            });
            // The answer shown is for DISARMCAR#, the left button, not for the cancelled ARMCAR#.
            assertEquals("Family car: DISARMCAR# sent", message((MainActivity) remote.getActivity()));
        }
    }

    @Test
    public void trunkReleasedAtThreeBeforeSendAsksToHold() throws Exception {
        for (int twin = 0; twin < 2; twin++) {
            Fragment remote = remote(twin);
            View center = remote.getView().findViewById(ViewIds.btn_center);
            Session.waitFor(() -> center.hasOnClickListeners());
            ShadowToast.reset();
            // The touch is sent straight to the button; at 0, 0 it lies inside the button, and no
            // UP follows yet, so the button is held.
            center.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // 2.5 seconds of held time brings the counter to 3, before the command would be sent.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            assertEquals("3", ((TextView) remote.getView().findViewById(ViewIds.tv_counter)).getText().toString());
            center.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            // Releasing at that point sends nothing and instead shows the hint to keep holding.
            assertTrue(ShadowToast.showedToast("Hold the button to open the trunk"));
        }
    }

    @Test
    public void remoteSheetWorksFromStoredFlagsWhenToolsFail() throws Exception {
        List<JsonObject> devices = ReflectionHelpers.getField(server, "devices");
        devices.get(0).addProperty("tools", "none"); // the tools request answers 400
        try {
            MainActivity main = Session.main();
            View sheet = remoteSheet(main);
            // This toast comes from the failed tools request; the test then checks that the
            // buttons still work from the data stored for the device.
            Session.waitFor(() -> ShadowToast.showedToast("Server problem, please try again later"));
            sheet.findViewById(ViewIds.btn_voice_call).performClick();
            // The voice call button dials the number stored for the seed device.
            assertEquals("tel:09350000010", shadowOf(main).getNextStartedActivity().getDataString());
            sheet.findViewById(ViewIds.btn_top).performClick();
            assertEquals("Family car: ARMCAR# sent", message(main));
        } finally {
            // Removing the property gives later tests a server whose tools request works again.
            devices.get(0).remove("tools");
        }
    }

    @Test
    public void remoteDialogIsRebuiltOnRotation() throws Exception {
        MainActivity main = Session.main();
        DialogHelper.showDeviceInfoDialog(main.getSupportFragmentManager(), main, DeviceInformation.getAll(main).get(0));
        // Idling lets the dialog be shown before the activity is recreated, so it has a state to
        // restore.
        ShadowLooper.idleMainLooper();
        MainActivity rotated = Session.recreate(main);
        // The restored dialog in the new activity must have working buttons, not just a view.
        fragment(rotated, RemoteControlDialog.class).getView().findViewById(ViewIds.btn_top).performClick();
        assertEquals("Family car: ARMCAR# sent", message(rotated));
    }

    /** No action bar; a drawer row's screen covers the tabs, takes the taps meant for + and hides the routing button. */
    @Test
    public void drawerScreenShowsAloneOverDeviceList() throws Exception {
        AppSettings.setFirstLogin(RuntimeEnvironment.getApplication(), true); // no guide overlay
        MainActivity main = Session.main();
        // The main screen uses no support action bar.
        assertNull(main.getSupportActionBar());
        Fragment screen = openRow(main, "Contact us");
        assertTrue(screen instanceof ContactUsFragment);
        // While a drawer screen is open, the routing button is hidden.
        assertFalse(main.findViewById(ViewIds.directionBtn).isShown());
        int[] at = new int[2], tabs = new int[2];
        screen.getView().getLocationInWindow(at);
        main.findViewById(ViewIds.tabIndicator).getLocationInWindow(tabs);
        // The screen's top is at or above the tab strip's top, so the tabs are covered.
        assertTrue(at[1] <= tabs[1]);
        tap(main, main.findViewById(ViewIds.add));
        // The tap at the + button's centre lands on the drawer screen, so the add-device screen
        // never opens.
        assertNull(fragment(main, AddDeviceFragment.class));
    }

    @Test
    public void drawerRowOpensManualRouting() throws Exception {
        MainActivity main = Session.main();
        // The Directions row opens the manual routing screen in the content frame.
        assertTrue(openRow(main, "Directions") instanceof ManualRoutingFragment);
    }

    @Test
    public void updateRowSaysAppIsUpToDate() throws Exception {
        MainActivity main = Session.main();
        // Toasts from earlier tests are cleared so only this update check can satisfy the wait.
        ShadowToast.reset();
        openRow(main, "Update");
        Session.waitFor(() -> ShadowToast.showedToast("The app is up to date"));
        assertTrue(ShadowToast.showedToast("The app is up to date"));
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() throws Exception {
        JsonObject seed = ReflectionHelpers.getField(server, "seed");
        // 143 is newer than the 142 that the finally block puts back, so the server now reports an
        // update.
        seed.addProperty("latestVersionCode", 143);
        seed.addProperty("whatsNew", "Faster maps");
        try {
            MainActivity main = Session.main();
            Session.waitFor(() -> fragment(main, UpdateDialog.class) != null);
            View dialog = fragment(main, UpdateDialog.class).getView();
            assertEquals("Faster maps", ((TextView) dialog.findViewById(ViewIds.description)).getText().toString());
            // Confirming opens the update link with a view intent.
            dialog.findViewById(ViewIds.confirm).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("http://127.0.0.1/update", open.getDataString());
        } finally {
            seed.addProperty("latestVersionCode", 142);
        }
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        MainActivity main = Session.main();
        // Logout must end at the login screen with the login flag off, the stored secure value
        // emptied and no stored user left.
        main.logout();
        Intent[] next = new Intent[1];
        Session.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(AppSettings.getLogin(main));
        assertEquals("", AppSettings.getSecure(main));
        assertNull(UserInfoModel.getAll(main));
    }
}
