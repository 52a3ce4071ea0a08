/*
 * Drives screens hosted in MainActivity after a real login through Host: tickets, profile edits
 * and phone-change codes, recharge and renew payments, safe-zone switching and control commands.
 * Before each test the backend starts and the seed account logs in; after each test the server
 * stops. Results are confirmed in the UI and also by calling ApiClient directly against the same
 * server. Host.waitFor polls for about 100 rounds and then returns without failing, so a wait
 * proves nothing alone; the checks that follow it decide the outcome.
 */
package com.project.xenotictracker.view.fragment;

import static com.project.xenotictracker.view.fragment.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.view.activity.Session;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.project.xenotictracker.widget.dialog.MessageDialog;
import com.project.xenotictracker.widget.dialog.PaymentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;


import api.ApiClient;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import backend.BackendServer;

/** Screens inside MainActivity after a login (recharge and renew among them), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreensTest {
    /**
     * Started fresh for each test by logIn and stopped by stopServer. The rotation test also locks
     * on this object while the pay click is handled.
     */
    BackendServer server;
    String url;
    MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = Host.startBackend();
        // Base API address read from a system property; payment links are expected to start with
        // it, followed by pay/.
        url = System.getProperty("xenotic.api.url");
        main = Host.logIn();
        // Cleared after login, so toasts raised during login cannot satisfy a later toastShown
        // check.
        ShadowToast.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Shows the fragment through MainActivity.replaceFragment, idles the main looper and returns
     * the fragment's root view.
     */
    private View show(Fragment fragment, Bundle args) {
        return Host.show(main, fragment, args);
    }

    /**
     * Wraps one Serializable under the key item, the argument key given here to the profile,
     * safe-zone and control screens.
     */
    private static Bundle item(java.io.Serializable value) {
        Bundle b = new Bundle();
        b.putSerializable("item", value);
        return b;
    }

    @Test
    public void newTicketIsSentAndListed() throws Exception {
        // The add button on the ticket list opens AddTicketFragment; idling lets that transaction
        // finish before the fragment is looked up.
        show(new TicketListFragment(), null).findViewById(ViewIds.add).performClick();
        ShadowLooper.idleMainLooper();
        View v = find(main.getSupportFragmentManager().getFragments(), AddTicketFragment.class).getView();
        ((EditText) v.findViewById(ViewIds.name)).setText("GPS");
        // Held: once the first message row shows, findViewById(text) finds that row's text.
        EditText text = v.findViewById(ViewIds.text);
        text.setText("No signal since morning");
        v.findViewById(ViewIds.enter).performClick();
        RecyclerView list = v.findViewById(ViewIds.list);
        // Waits for the sent ticket to appear as the only row; the assertion below fails if it
        // never does.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // Reads the user's tickets from the server with the app's own client, proving the message
        // was stored and not only shown.
        String tickets = (String) ApiClient.getInstance().getTickets(main.userInfo.getPkId()).execute().body();
        assertTrue(tickets.contains("No signal since morning"));
        // The message bar now replies to this ticket instead of opening a second one.
        text.setText("Still nothing");
        // The second message goes through parentEnter: the list grows to two rows, while the
        // server's ticket list must not contain the reply text.
        v.findViewById(ViewIds.parentEnter).performClick();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(((String) ApiClient.getInstance().getTickets(main.userInfo.getPkId()).execute().body()).contains("Still nothing"));
    }

    @Test
    public void editProfileSavesName() throws Exception {
        // The stored user record is passed as the item argument, so the form starts from the saved
        // profile.
        View v = show(new EditProfileFragment(), item(UserInfoModel.getAll(main).get(0)));
        ((EditText) v.findViewById(ViewIds.name)).setText("Sarah");
        v.findViewById(ViewIds.submit).performClick();
        // toastShown waits for the success message among all toasts; the local database must then
        // hold the new first name.
        assertTrue(Host.toastShown(main, ResourceIds.changes_successfully_recorded));
        assertEquals("Sarah", UserInfoModel.getAll(main).get(0).getFirstName());
    }

    /** The server answers 202 for a new phone without a code: the screen asks for the code sent there. */
    @Test
    public void editProfileNewPhoneAsksForCode() throws Exception {
        View v = show(new EditProfileFragment(), item(UserInfoModel.getAll(main).get(0)));
        ((EditText) v.findViewById(ViewIds.phone)).setText("09120000055");
        v.findViewById(ViewIds.submit).performClick();
        assertTrue(Host.toastShown(main, ResourceIds.re_active_txt));
        // The outbox keeps sent messages in order; the newest one must begin with the new phone
        // number, showing that a code was sent there.
        assertTrue(server.outbox.get(server.outbox.size() - 1).startsWith("09120000055"));
    }

    /** Back from the profile screen unregisters its code receiver, so a later code reaches only an open screen. */
    @Test
    public void closedEditProfileStopsTakingCodes() throws Exception {
        EditProfileFragment profile = new EditProfileFragment();
        // The fragment object is kept so that its codeReceiver field can be checked after the
        // screen has left.
        show(profile, item(UserInfoModel.getAll(main).get(0)));
        // Back pops the profile screen; idling lets the removal and its lifecycle callbacks run.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // LocalBroadcastManager keeps registered receivers in its private mReceivers map, which is
        // read here by reflection; the profile's receiver must no longer be a key in it.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(main), "mReceivers");
        assertFalse(receivers.containsKey(profile.codeReceiver));
    }

    @Test
    public void rechargeOpensUnpaidPaymentPage() throws Exception {
        app.settings.AppSettings.setDefaultLanguage(main, "en"); // the price lists exist for en/fa/ar/zh only
        View v = show(new RechargeFragment(main), null);
        // Waits until the bank spinner has an adapter before filling the phone field and pressing
        // buy.
        Host.waitFor(() -> ((android.widget.Spinner) v.findViewById(ViewIds.sp_bank)).getAdapter() != null);
        ((EditText) v.findViewById(ViewIds.et_phoneNumber)).setText("09121111111");
        v.findViewById(ViewIds.btn_buy).performClick();
        Intent[] next = new Intent[1];
        // The payment page opens as an ACTION_VIEW intent from MainActivity, polled until it
        // appears; its data must be a link under the API base URL's pay/ path.
        Host.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertTrue(next[0].getDataString().startsWith(url + "pay/"));
    }

    @Test
    public void renewBillOpensUnpaidPaymentPage() throws Exception {
        View v = show(new FragmentBuyAccount(), null);
        Host.waitFor(() -> ((android.widget.Spinner) v.findViewById(ViewIds.sp_bank_list)).getAdapter() != null);
        // Renew opens a PaymentDialog bill rather than an intent; the dialog is found among
        // MainActivity's fragments once it is shown.
        v.findViewById(ViewIds.btn_renew).performClick();
        PaymentDialog[] bill = new PaymentDialog[1];
        Host.waitFor(() -> (bill[0] = find(main.getSupportFragmentManager().getFragments(), PaymentDialog.class)) != null);
        // The bill must name the chosen payment gateway; pressing pay must then open the unpaid
        // payment page.
        assertEquals("Bank Mellat", ((TextView) bill[0].getView().findViewById(ViewIds.valuePayGate)).getText().toString());
        bill[0].getView().findViewById(ViewIds.btn_pay).performClick();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertTrue(next[0].getDataString().startsWith(url + "pay/"));
    }

    @Test
    public void renewBillSurvivesRotationAndOpensSlowReply() throws Exception {
        View v = show(new FragmentBuyAccount(), null);
        Host.waitFor(() -> ((android.widget.Spinner) v.findViewById(ViewIds.sp_bank_list)).getAdapter() != null);
        v.findViewById(ViewIds.btn_renew).performClick();
        Host.waitFor(() -> find(main.getSupportFragmentManager().getFragments(), PaymentDialog.class) != null);
        // Session.recreate rebuilds MainActivity as a rotation would, and the field is replaced,
        // so later lookups and started intents use the new instance.
        main = Session.recreate(main);
        // The dialog is looked up again in the new activity; its gateway text must survive the
        // recreation.
        PaymentDialog bill = find(main.getSupportFragmentManager().getFragments(), PaymentDialog.class);
        assertEquals("Bank Mellat", ((TextView) bill.getView().findViewById(ViewIds.valuePayGate)).getText().toString());
        // Inside the lock, 1100 ms of main-looper time pass and the dialog must already be
        // removed; only after the lock is released can the reply start the page.
        synchronized (server) { // the server answers after the dialog has closed
            bill.getView().findViewById(ViewIds.btn_pay).performClick();
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            assertFalse(bill.isAdded());
        }
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertTrue(next[0].getDataString().startsWith(url + "pay/"));
    }

    @Test
    public void safeZoneSwitchDisablesFence() throws Exception {
        DeviceInformation device = DeviceInformation.getAll(main).get(0);
        // Creates one fence with radius 1000 for the first device directly through the API, so the
        // list has exactly one row; the server must answer 200.
        assertEquals(200, ApiClient.getInstance().addFence("35.7", "51.4", device.getPkId(), 0, 1000, "IN", "Home").execute().code());
        RecyclerView list = show(new ListOfSafeZoneFragment(), item(device)).findViewById(ViewIds.recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measuring and laying out at 1000 by 1000 pixels creates the row views, so getChildAt(0)
        // is not null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        com.rey.material.widget.Switch sw = list.getChildAt(0).findViewById(ViewIds.activeSw);
        assertTrue(sw.isChecked());
        // Unchecking the switch must show the disabled toast and send the change, which the
        // server's fence list then reports as active 0.
        sw.setChecked(false);
        assertTrue(Host.toastShown(main, ResourceIds.specified_safe_zone_has_been_disabled));
        assertTrue(((String) ApiClient.getInstance().getFences().execute().body()).contains("\"active\":0"));
    }

    @Test
    public void controlMenuCommandIsConfirmedAndSent() throws Exception {
        View v = show(new ControlMenuFragment(), item(DeviceInformation.getAll(main).get(0)));
        Host.waitFor(() -> v.findViewById(ViewIds.spinnerType) != null);
        ((android.widget.Spinner) v.findViewById(ViewIds.spinnerType)).setSelection(1);
        // Choosing the second command type shows an edit field, and 120 is the value sent with it.
        Host.waitFor(() -> v.findViewById(ViewIds.edt) != null);
        ((EditText) v.findViewById(ViewIds.edt)).setText("120");
        v.findViewById(ViewIds.send).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is DialogHelper's current dialog, and its left button confirms the
        // send.
        DialogHelper.currentDialog.getView().findViewById(ViewIds.popup_leftButton).performClick();
        // A MessageDialog then reports the result; its description must name the device and the
        // command that was sent.
        Host.waitFor(() -> find(main.getSupportFragmentManager().getFragments(), MessageDialog.class) != null);
        TextView message = find(main.getSupportFragmentManager().getFragments(), MessageDialog.class).getView().findViewById(ViewIds.description);
        assertEquals("Family car: power/speed sent", message.getText().toString());
    }
}
