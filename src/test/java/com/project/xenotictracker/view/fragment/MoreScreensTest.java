/*
 * Tests device, alarm, news and contact screens inside MainActivity after a login, confirming
 * results in the UI, the local database and the server read through ApiClient. Several tests
 * change the backend between steps: they stop it, occupy its port with a socket that never
 * replies, cut the network, or restart it from an edited copy of the seed file through reseed.
 * Helpers lay out RecyclerViews so that rows exist, poll for the next started activity and read
 * raw response bodies. Tests that restart the server assign the new one to server, so that the
 * @After step stops it.
 */
package com.project.xenotictracker.view.fragment;

import static com.project.xenotictracker.view.fragment.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.view.activity.Session;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import backend.BackendServer;
import backend.TestBackend;
import util.HeaderUtils;

/** More screens inside MainActivity after a login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreScreensTest {
    BackendServer server;
    MainActivity main;
    /**
     * The seed account's first device, which the settings and alarm screens act on.
     */
    DeviceInformation car;

    @Before
    public void logIn() throws Exception {
        server = Host.startBackend();
        main = Host.logIn();
        car = DeviceInformation.getAll(main).get(0);
        // Clears toasts raised during login, so that toastShown sees only this test's messages.
        ShadowToast.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private View show(Fragment fragment, Bundle args) {
        return Host.show(main, fragment, args);
    }

    /**
     * The settings screens take the device under the key info, not item.
     */
    private static Bundle info(DeviceInformation device) {
        Bundle b = new Bundle();
        b.putSerializable("info", device);
        return b;
    }

    /** The list once its adapter holds n rows, laid out so that its rows exist. */
    private static RecyclerView rows(View root, int id, int n) throws Exception {
        // Fails when the count never reaches n, because waitFor gives up silently; the 1000 by
        // 1000 layout then creates the row views that getChildAt needs.
        RecyclerView list = root.findViewById(id);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        assertEquals(n, list.getAdapter().getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /**
     * Polls until MainActivity starts another activity and returns that intent, or null if none
     * starts within waitFor's rounds.
     */
    private Intent started() throws Exception {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The server's answer to a call of the app's client, read directly. */
    private static String body(retrofit2.Call call) {
        try {
            return (String) call.execute().body();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    @Test
    public void addDeviceRefusesMissingImeiThenSaves() throws Exception {
        View v = show(new AddDeviceFragment(), null);
        type(v, ViewIds.nameDevice, "Bike");
        type(v, ViewIds.simCart, "09350000077");
        v.findViewById(ViewIds.submit).performClick();
        assertTrue(Host.toastShown(main, ResourceIds.enter_imei_number_inside_device));
        type(v, ViewIds.imeiDevice, "354000000000077");
        ((Spinner) v.findViewById(ViewIds.spinnerType)).setSelection(3);
        // Type index 3 is chosen, and the stored type checked below must be motor.
        ShadowLooper.idleMainLooper();
        // The colour field opens an AlertDialog, and its positive button accepts the colour.
        v.findViewById(ViewIds.spinnerColor).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        v.findViewById(ViewIds.submit).performClick();
        assertTrue(Host.toastShown(main, ResourceIds.device_successfully_registered));
        // Saving starts MainActivity again; Session.open brings that activity up so its pager can
        // be searched for the new device name.
        MainActivity list = Session.open(started());
        assertTrue(Session.shows(list.findViewById(ViewIds.pager), "Bike"));
        // The new device is the second stored record, after the seed car.
        DeviceInformation bike = DeviceInformation.getAll(main).get(1);
        assertEquals("motor", bike.getDeviceType());
        // The server's device list, fetched with the app's auth header, must hold both the name
        // and the IMEI.
        String devices = body(ApiClient.getInstance().getDeviceList(1, HeaderUtils.getHeaderValue(main)));
        assertTrue(devices.contains("\"deviceName\":\"Bike\"") && devices.contains("354000000000077"));
    }

    @Test
    public void settingsTabEditsDevice() throws Exception {
        show(new SettingsFragment(), info(car));
        // The edit form is an AddDeviceFragment nested inside SettingsFragment, so it is looked up
        // in that fragment's child manager.
        AddDeviceFragment edit = find(find(main.getSupportFragmentManager().getFragments(), SettingsFragment.class)
                .getChildFragmentManager().getFragments(), AddDeviceFragment.class);
        View form = edit.getView();
        // When a device is edited, its IMEI field is disabled.
        assertFalse(form.findViewById(ViewIds.imeiDevice).isEnabled());
        type(form, ViewIds.nameDevice, "Old car");
        form.findViewById(ViewIds.submit).performClick();
        // Saving starts MainActivity; both the local record and the server's list must then carry
        // the new name.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("Old car", DeviceInformation.getDeviceWithId(main, car.getPkId()).getDeviceName());
        assertTrue(body(ApiClient.getInstance().getDeviceList(1, HeaderUtils.getHeaderValue(main))).contains("\"deviceName\":\"Old car\""));
    }

    @Test
    public void alarmSettingToggleIsSent() throws Exception {
        View v = show(new SettingFragmentNotification(), info(car));
        // The car has three alarm settings; row 1 is Power cut and starts switched on.
        RecyclerView list = rows(v, ViewIds.recyclerview_notification_list_device, 3);
        View row = list.getChildAt(1);
        assertEquals("Power cut", ((TextView) row.findViewById(ViewIds.tv_title)).getText().toString());
        com.rey.material.widget.Switch sw = row.findViewById(ViewIds.sw_check);
        assertTrue(sw.isChecked());
        sw.setChecked(false);
        // The JSON fragment expected once alarm 2 has been sent with setting 0.
        String off = "\"alarmId\":2,\"alarm\":\"Power cut\",\"setting\":0";
        // Polls the server until the change shows, then asserts it, so a timeout still fails.
        Host.waitFor(() -> body(ApiClient.getInstance().getAlarmSettings(car.getPkId())).contains(off));
        assertTrue(body(ApiClient.getInstance().getAlarmSettings(car.getPkId())).contains(off));
    }

    /** A toggle that cannot reach the server is set back, with the server gone and then with no network; the other rows stay as sent. */
    @Test
    public void alarmSettingToggleOfflineIsUndone() throws Exception {
        RecyclerView list = rows(show(new SettingFragmentNotification(), info(car)), ViewIds.recyclerview_notification_list_device, 3);
        // In the first round the server is gone; the loop then marks every network disconnected,
        // so in the second round the network itself is down.
        server.stop();
        for (int round = 0; round < 2; round++) {
            switchAt(list, 1).setChecked(false);
            // In each round the switch must return to checked once the failure is handled.
            Host.waitFor(() -> switchAt(list, 1).isChecked());
            assertTrue(switchAt(list, 1).isChecked());
            for (NetworkInfo ni : ((ConnectivityManager) main.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
                shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // Row 0 must still be the SOS row after both failed rounds.
        assertEquals("SOS", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.tv_title)).getText().toString());
    }

    /** The switch of a laid-out row. */
    private static com.rey.material.widget.Switch switchAt(RecyclerView list, int position) {
        // Laid out again before each lookup, because findViewHolderForAdapterPosition finds only
        // rows that are laid out.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.sw_check);
    }

    /** An error status on loading them (here: a device the server no longer has) is no invalid user; no login screen opens. */
    @Test
    public void alarmSettingsErrorKeepsUser() throws Exception {
        // 999 is a device id the server does not know, so loading its alarm settings returns an
        // error status.
        car.setPkId(999);
        show(new SettingFragmentNotification(), info(car));
        // toastShown waits through all its rounds here and must find no invalid-user toast; no
        // activity may have been started either.
        assertFalse(Host.toastShown(main, ResourceIds.invalid_user));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void latestAlarmsUnderDeviceHeaderOpenDetail() throws Exception {
        // The message list shows a device header row and then one alarm row.
        RecyclerView list = rows(show(new ListMessageFragment(), null), ViewIds.recyclerview, 2);
        assertEquals("Family car", ((TextView) list.getChildAt(0).findViewById(ViewIds.header)).getText().toString());
        // Tapping the alarm row must open the notification detail for the car's id.
        list.getChildAt(1).findViewById(ViewIds.parent).performClick();
        Intent detail = started();
        assertTrue(detail.getComponent().getClassName().contains("NotificationDetail"));
        assertEquals(car.getPkId(), detail.getIntExtra("idDevice", 0));
    }

    @Test
    public void deviceHeaderOpensPagedAlarms() throws Exception {
        RecyclerView list = rows(show(new ListMessageFragment(), null), ViewIds.recyclerview, 2);
        // Tapping the header opens FragmentMoreNotification for that device, labelled with its
        // name.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        View v = find(main.getSupportFragmentManager().getFragments(), FragmentMoreNotification.class).getView();
        assertEquals("Family car", ((TextView) v.findViewById(ViewIds.tv_label)).getText().toString());
        RecyclerView alarms = rows(v, ViewIds.list, 2); // one alarm and the loading footer
        alarms.getChildAt(0).findViewById(ViewIds.parent).performClick();
        Intent detail = started();
        assertTrue(detail.getComponent().getClassName().contains("NotificationDetail"));
        assertEquals(car.getPkId(), detail.getIntExtra("idDevice", 0));
    }

    /**
     * Arguments for FragmentMoreNotification: the device id and the alarm total it is told to
     * expect.
     */
    private static Bundle alarmsOf(DeviceInformation device, int total) {
        Bundle b = new Bundle();
        b.putInt("idDevice", device.getPkId());
        b.putInt("total", total);
        return b;
    }

    /** The stand-in started again from its seed with the car edited, the app's login kept; returns that seed. */
    private String reseed(Consumer<JsonObject> edit) throws Exception {
        // Read from the seed file relative to the working directory, so the edited copy starts
        // from the same data.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject account = seed.getAsJsonArray("accounts").get(0).getAsJsonObject();
        // The app's current token, its auth header without the Bearer prefix, is written into the
        // account so the restarted server still accepts the logged-in user.
        account.addProperty("token", HeaderUtils.getHeaderValue(main).substring("Bearer ".length()));
        // The edit lambda changes the account's first device, the car.
        edit.accept(account.getAsJsonArray("devices").get(0).getAsJsonObject());
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The new server reuses the old port, so the app's calls still reach it.
        int port = server.port();
        server.stop();
        server = new BackendServer(port, file.toString());
        // Returns the path, so a test can start the server again from the same edited seed.
        return file.toString();
    }

    @Test
    public void alarmListLeftBeforeItsRequestFails() throws Exception {
        int port = server.port();
        server.stop();
        // Back is pressed while the socket is open, so the request is still pending when the
        // screen leaves; closing the socket at the end of the block ends that request with an
        // error.
        try (ServerSocket silent = new ServerSocket(port)) { // takes the request and never answers it
            show(new FragmentMoreNotification(), alarmsOf(car, 1));
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        // The failure must still produce the error toast; a fresh server is then started so that
        // the @After step has one to stop.
        assertTrue(Host.toastShown(main, ResourceIds.error_occurred_reenter));
        server = TestBackend.start();
    }

    @Test
    public void alarmListOfDeviceWithoutAlarmsEnds() throws Exception {
        // The car is reseeded without its alarms list, and a total of 0 is passed.
        reseed(d -> d.remove("alarms"));
        View v = show(new FragmentMoreNotification(), alarmsOf(car, 0));
        assertTrue(Host.toastShown(main, ResourceIds.no_more__messages));
        // At the end of the list the progress bar is hidden.
        assertEquals(View.GONE, v.findViewById(ViewIds.Progress_bar).getVisibility());
    }

    @Test
    public void alarmListShownAgainStartsFromFirstPage() throws Exception {
        // One alarm plus the loading footer make two rows.
        rows(show(new FragmentMoreNotification(), alarmsOf(car, 1)), ViewIds.list, 2);
        // Another screen replaces the list and back returns to it; the rebuilt list must again
        // hold two rows, as it did the first time.
        show(new ContactUsFragment(), null);
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        rows(find(main.getSupportFragmentManager().getFragments(), FragmentMoreNotification.class).getView(), ViewIds.list, 2);
    }

    @Test
    public void alarmListRefusedByServerOffersRefresh() throws Exception {
        // Changing the car's id in the seed makes the server refuse requests for the id the app
        // has stored.
        reseed(d -> d.addProperty("id", 99));
        View v = show(new FragmentMoreNotification(), alarmsOf(car, 1));
        // After the refusal, the refresh icon appears and the progress bar is hidden.
        Host.waitFor(() -> v.findViewById(ViewIds.iv_refresh).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, v.findViewById(ViewIds.iv_refresh).getVisibility());
        assertEquals(View.GONE, v.findViewById(ViewIds.Progress_bar).getVisibility());
    }

    @Test
    public void alarmPageThatFailedIsAskedAgain() throws Exception {
        // The first alarm is copied ten times, which gives eleven alarms.
        String seed = reseed(d -> { for (int i = 0; i < 10; i++) d.getAsJsonArray("alarms").add(d.getAsJsonArray("alarms").get(0)); });
        View v = show(new FragmentMoreNotification(), alarmsOf(car, 11));
        RecyclerView list = rows(v, ViewIds.list, 11); // ten alarms and the footer, whose showing asks for the next page
        int port = server.port();
        // Stopping the server makes the next-page request fail with the check-internet toast.
        server.stop();
        assertTrue(Host.toastShown(main, ResourceIds.check_internet));
        // Restarted from the same edited seed on the same port.
        server = new BackendServer(port, seed);
        // Shrinking the list to 50 px hides the footer, and the full layout shows it again, which
        // asks for the failed page once more.
        list.measure(1000, View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 50); // scrolled back up
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000); // and down again
        rows(v, ViewIds.list, 12); // the eleventh alarm and a new footer
    }

    @Test
    public void newsTapOpensDetail() throws Exception {
        // The seed holds one news item.
        RecyclerView list = rows(show(new NewsListFragment(), null), ViewIds.recyclerview, 1);
        list.getChildAt(0).findViewById(ViewIds.parent).performClick();
        Intent next = started();
        // The started intent is run as FragmentDetailNotificationActivity to check that it shows
        // the tapped item.
        FragmentDetailNotificationActivity detail = Robolectric.buildActivity(FragmentDetailNotificationActivity.class, next).setup().get();
        assertEquals("Welcome", ((TextView) detail.findViewById(ViewIds.title)).getText().toString());
        assertEquals("Your tracker account is ready.", ((TextView) detail.findViewById(ViewIds.blog)).getText().toString());
    }

    @Test
    public void contactUsCallsAndMails() throws Exception {
        // CALL_PHONE is granted first, so that tapping the number can start ACTION_CALL.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View v = show(new ContactUsFragment(), null);
        TextView phone = v.findViewById(ViewIds.number1), mail = v.findViewById(ViewIds.tv_email);
        phone.performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI must be tel: followed by the shown number, and the mail URI must be mailto:
        // followed by the shown address.
        assertEquals("tel:" + phone.getText(), call.getDataString());
        mail.performClick();
        Intent email = started();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + mail.getText(), email.getDataString());
    }
}
