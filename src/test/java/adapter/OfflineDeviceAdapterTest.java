/*
 * Checks that clicking the container of a bound child row in the expandable offline-device list
 * posts a DeviceEvent with that row's group device and its action. The provider is built from two
 * devices, so group 1 is b. The subscriber is registered only around the click and removed in
 * finally, so the default bus keeps no reference to the test.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;

import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.ExampleExpandableDataProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.resources.ViewIds;
import app.tracker.state.DeviceEvent;

@RunWith(RobolectricTestRunner.class)
public class OfflineDeviceAdapterTest {
    private DeviceEvent received;

    @Subscribe
    public void onDevice(DeviceEvent e) {
        received = e;
    }

    // A device's child row (here the replay row) reaches the screen's DeviceEvent handler.
    @Test
    public void childRowTapPostsItsAction() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        DeviceInformation a = new DeviceInformation(), b = new DeviceInformation();
        a.setDeviceName("a");
        b.setDeviceName("b");
        OfflineDeviceAdapter adapter = new OfflineDeviceAdapter(
                new ExampleExpandableDataProvider(Arrays.asList(a, b), ctx), ctx, true);
        // View type 1 and child 1 of group 1 pick the row whose action the assertion expects to be
        // replay.
        OfflineDeviceAdapter.ChildViewHolder holder = adapter.onCreateChildViewHolder(new FrameLayout(ctx), 1);
        adapter.onBindChildViewHolder(holder, 1, 1, 1);

        EventBus.getDefault().register(this);
        try {
            // With the default POSTING mode, a post reaches onDevice on the posting thread, so
            // received is set before unregister runs.
            holder.itemView.findViewById(ViewIds.container).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertSame(b, received.device);
        assertEquals("replay", received.action);
    }
}
