package com.project.xenotictracker.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.view.fragment.AllDeviceFragment;
import com.project.xenotictracker.view.fragment.OfflineDevicesFragment;
import com.project.xenotictracker.view.fragment.OnlineDevicesFragment;
import com.project.xenotictracker.widget.SmoothCheckBox;
import com.project.xenotictracker.widget.dialog.MessageDialog;
import com.project.xenotictracker.widget.dialog.UpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

import app.resources.ViewIds;
import app.settings.AppSettings;
import app.tracker.state.DeviceEvent;
import backend.BackendServer;

/** J7, J12, J16, J24: the device home after the seed account's login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Session.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    DeviceEvent routed;

    @Subscribe
    public void onRouted(DeviceEvent event) {
        routed = event;
    }

    private static <T> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void devicesListedByTabAndSelectionOpensRouting() throws Exception {
        MainActivity main = Session.main();
        RecyclerView all = list(fragment(main, AllDeviceFragment.class).getView());
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals(1, list(fragment(main, OnlineDevicesFragment.class).getView()).getAdapter().getItemCount());
        all.measure(1000, 1000);
        all.layout(0, 0, 1000, 1000);
        assertTrue(Session.shows(all, "Family car"));
        ((SmoothCheckBox) all.getChildAt(0).findViewById(ViewIds.l_checkbox)).setChecked(true);

        ((ViewPager) main.findViewById(ViewIds.pager)).setCurrentItem(2, false);
        Session.waitFor(() -> fragment(main, OfflineDevicesFragment.class) != null);
        assertEquals(0, list(fragment(main, OfflineDevicesFragment.class).getView()).getAdapter().getItemCount());
        EventBus.getDefault().register(this);
        main.findViewById(ViewIds.directionBtn).performClick();
        EventBus.getDefault().unregister(this);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RoutingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", routed.action);
        assertEquals("Family car", ((com.project.xenotictracker.model.DeviceInformation) routed.devices.get(0)).getDeviceName());
    }

    @Test
    public void shareSendsLinkAsText() throws Exception {
        MainActivity main = Session.main();
        View share = main.findViewById(ViewIds.shareBtn);
        Session.waitFor(() -> share.getVisibility() == View.VISIBLE);
        Locale.setDefault(new Locale("fa"));
        share.performClick();
        Intent[] next = new Intent[1];
        Session.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        Intent send = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("https://share\\.example/\\w{12}"));
        // The expiry goes to the server in Latin digits even under the Persian locale.
        List<JsonObject> commands = ReflectionHelpers.getField(server, "commands");
        assertTrue(commands.get(commands.size() - 1).get("expiry").getAsString().matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9:]{8}"));
    }

    @Test
    public void remoteCommandShowsServerMessage() throws Exception {
        MainActivity main = Session.main();
        View remote = main.findViewById(ViewIds.remote);
        Session.waitFor(() -> remote.getVisibility() == View.VISIBLE);
        remote.performClick();
        Session.waitFor(() -> fragment(main, RemoteBottomSheetDialogFragment.class) != null);
        RemoteBottomSheetDialogFragment sheet = fragment(main, RemoteBottomSheetDialogFragment.class);
        View top = sheet.getView().findViewById(ViewIds.btn_top);
        Session.waitFor(() -> top.hasOnClickListeners());
        assertEquals(View.VISIBLE, sheet.getView().findViewById(ViewIds.btn_voice_call).getVisibility()); // the seed device has a voice call
        top.performClick();
        Session.waitFor(() -> fragment(main, MessageDialog.class) != null);
        TextView message = fragment(main, MessageDialog.class).getView().findViewById(ViewIds.description);
        assertEquals("Family car: ARMCAR# sent", message.getText().toString());
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() throws Exception {
        JsonObject seed = ReflectionHelpers.getField(server, "seed");
        seed.addProperty("latestVersionCode", 143);
        seed.addProperty("whatsNew", "Faster maps");
        try {
            MainActivity main = Session.main();
            Session.waitFor(() -> fragment(main, UpdateDialog.class) != null);
            View dialog = fragment(main, UpdateDialog.class).getView();
            assertEquals("Faster maps", ((TextView) dialog.findViewById(ViewIds.description)).getText().toString());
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
        main.logout();
        Intent[] next = new Intent[1];
        Session.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(AppSettings.getLogin(main));
        assertEquals("", AppSettings.getSecure(main));
        assertNull(UserInfoModel.getAll(main));
    }
}
