/*
 * Checks that DeviceInfoAdapter shows a device's name in the device's colour. It also checks that
 * a tap on the row reaches the host's OnDeviceSelectListener with the device's pkId.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.xenotictracker.model.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoAdapterTest {

    /**
     * The adapter reports selections to its activity; this host records each pkId.
     */
    public static class Host extends Activity implements DeviceInfoAdapter.OnDeviceSelectListener {
        final List<Integer> selected = new ArrayList<>();

        @Override
        public void onDeviceSelect(int pkId) {
            selected.add(pkId);
        }
    }

    // The bottom panel shows each device's live values; a row tap makes the map follow it.
    @Test
    public void rowShowsValuesAndTapSelectsDevice() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        // The test relies on the leading int 12 as the id, "Van" as the name and "FF0000" as the
        // colour.
        DeviceInfo info = new DeviceInfo(12, "Van", "on", "1403/01/02", "5", "12", 60, "FF0000", "m", 1, null, "m", "1", false, false);
        DeviceInfoAdapter adapter = new DeviceInfoAdapter(host, Arrays.asList(info));
        DeviceInfoAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Van", ((TextView) holder.itemView.findViewById(ViewIds.tv_deviceName)).getText().toString());
        // The colour string has no "#" and no alpha, yet the name must come out fully opaque red,
        // 0xFFFF0000.
        assertEquals(0xFFFF0000, ((TextView) holder.itemView.findViewById(ViewIds.tv_deviceName)).getCurrentTextColor());
        // The click goes to the whole row, not to a child view.
        holder.itemView.performClick();
        assertEquals(Arrays.asList(12), host.selected);
    }
}
