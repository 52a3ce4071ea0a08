/*
 * Checks that DeviceFilterAdapter filters devices by name. Toggling a row's check box must post
 * DeviceEvents on greenrobot's default EventBus and report a removal to the host activity. The
 * test instance subscribes to the bus to record the events in order.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.project.xenotictracker.model.DeviceInformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources.ViewIds;
import app.tracker.state.DeviceEvent;

@RunWith(RobolectricTestRunner.class)
public class DeviceFilterAdapterTest {

    /**
     * The adapter reports removals to its activity through OnDeviceRemoveListener; this host
     * records each pkId it receives.
     */
    public static class Host extends Activity implements DeviceFilterAdapter.OnDeviceRemoveListener {
        final List<Integer> removed = new ArrayList<>();

        @Override
        public void onDeviceRemove(int pkId) {
            removed.add(pkId);
        }
    }

    /**
     * Each event is stored as action:deviceName, in arrival order.
     */
    private final List<String> actions = new ArrayList<>();

    @Subscribe
    public void onDevice(DeviceEvent e) {
        actions.add(e.action + ":" + e.device.getDeviceName());
    }

    private static DeviceInformation device(int pk, String name) {
        DeviceInformation d = new DeviceInformation();
        d.setPkId(pk);
        d.setDeviceName(name);
        return d;
    }

    // The drawer filters by name; checking adds the device to the map, unchecking removes it.
    @Test
    public void checkAddsAndUncheckRemovesDevice() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        ArrayList<DeviceInformation> all = new ArrayList<>();
        all.add(device(1, "Car one"));
        all.add(device(2, "Truck"));
        // The third argument lists the devices already shown, and Truck is among them, so its row
        // should start checked.
        DeviceFilterAdapter adapter = new DeviceFilterAdapter(all, host, Collections.singletonList(all.get(1)));

        // "tru" matches "Truck" but not "Car one", so the match ignores case.
        adapter.getFilter().filter("tru");
        // The filter posts its results back to the main thread, so the main looper is idled before
        // counting.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getItemCount());

        DeviceFilterAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        CompoundButton check = holder.itemView.findViewById(ViewIds.checkbox);
        assertTrue(check.isChecked());

        // Registering only around the toggles keeps events from elsewhere out of actions.
        EventBus.getDefault().register(this);
        try {
            check.setChecked(false);
            check.setChecked(true);
        } finally {
            EventBus.getDefault().unregister(this);
            // Clears any sticky events left on the shared default bus so later tests start clean.
            EventBus.getDefault().removeAllStickyEvents();
        }
        // Unchecking posts remove and checking posts drawer, both for Truck, in that order.
        assertEquals(java.util.Arrays.asList("remove:Truck", "drawer:Truck"), actions);
        // Only the uncheck reaches the host, with Truck's pkId 2.
        assertEquals(java.util.Arrays.asList(2), host.removed);
    }
}
