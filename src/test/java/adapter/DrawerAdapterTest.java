/*
 * Checks that DrawerAdapter colours each row's icon text from either a colour resource id or a raw
 * colour value. It also checks that a row click reaches the listener set with
 * setOnItemClickListener.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.xenotictracker.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ColorIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DrawerAdapterTest {

    // Drawer rows take a colour resource or the red bell's colour value; a tap reaches the
    // screen's listener with the row's position.
    @Test
    public void rowsTintAndReportTaps() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        // A raw ARGB value rather than a resource id; the second row checks that the adapter uses
        // it as given.
        int red = Color.parseColor("#ff004d");
        DrawerAdapter adapter = new DrawerAdapter(ctx, Arrays.asList(
                new MenuItem("TAG_HOME", ResourceIds.home, ResourceIds.icon_home, ColorIds.black_light),
                new MenuItem("TAG_MESSAGE", ResourceIds.notif, ResourceIds.icon_notif_bells, red)));
        final List<Integer> taps = new ArrayList<>();
        // Records the position of each click the adapter reports.
        adapter.setOnItemClickListener((parent, view, position, id) -> taps.add(position));
        ListView list = new ListView(ctx);

        // With no convertView, each call inflates a fresh row under the ListView parent.
        View home = adapter.getView(0, null, list), bell = adapter.getView(1, null, list);
        // The expected colour for the home row is the resource resolved through ContextCompat.
        assertEquals(ContextCompat.getColor(ctx, ColorIds.black_light),
                ((TextView) home.findViewById(ViewIds.drawerListItem_icon)).getCurrentTextColor());
        assertEquals(red, ((TextView) bell.findViewById(ViewIds.drawerListItem_icon)).getCurrentTextColor());
        // Clicking the bell row's view must report position 1.
        bell.performClick();
        assertEquals(Arrays.asList(1), taps);
    }
}
