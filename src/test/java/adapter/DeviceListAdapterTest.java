/*
 * Checks that a group row's check box in DeviceListAdapter posts a DeviceEvent carrying that row's
 * own device. The check holds even after a second row has been bound. The test instance subscribes
 * to greenrobot's default EventBus to capture the event.
 */
package adapter;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.ExampleExpandableDataProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.tracker.state.DeviceEvent;

@RunWith(RobolectricTestRunner.class)
public class DeviceListAdapterTest {
    /**
     * The last event received; if none arrives, it stays null and the final assertion fails.
     */
    private DeviceEvent received;

    @Subscribe
    public void onDevice(DeviceEvent e) {
        received = e;
    }

    /**
     * Builds a connected car device with the given pkId and name.
     */
    private static DeviceInformation device(int pk, String name) {
        DeviceInformation d = new DeviceInformation();
        d.setPkId(pk);
        d.setDeviceName(name);
        d.setDeviceType("car");
        d.setHasDev("0");
        d.setIsConnected(1);
        d.setSelected(false);
        d.setExpire(false);
        d.setExpireDate("2030-01-01 00:00:00");
        return d;
    }

    // Selecting a device in the main list selects that row's device, even after later rows
    // were bound.
    @Test
    public void checkboxSelectsItsOwnRowsDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        DeviceInformation first = device(1, "first"), second = device(2, "second");
        DeviceListAdapter adapter = new DeviceListAdapter(
                new ExampleExpandableDataProvider(Arrays.asList(first, second), activity), activity, true);
        DeviceListAdapter.GroupViewHolder row0 = adapter.onCreateGroupViewHolder(new FrameLayout(activity), 0);
        DeviceListAdapter.GroupViewHolder row1 = adapter.onCreateGroupViewHolder(new FrameLayout(activity), 1);
        // Row 1 is bound last, so the check below shows that row 0's check box still acts on the
        // device it was bound with.
        adapter.onBindGroupViewHolder(row0, 0, 0);
        adapter.onBindGroupViewHolder(row1, 1, 1);

        // The test is registered only around the toggle, so only that event is captured.
        EventBus.getDefault().register(this);
        try {
            row0.checkBox.setChecked(true);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // assertSame requires the very instance handed to the provider, not an equal copy.
        assertSame(first, received.device);
    }
}
