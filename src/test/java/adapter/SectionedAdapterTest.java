/*
 * Checks a wrapping adapter that puts a header row before each section of an inner adapter's rows
 * and maps outer positions back to inner ones. A stub inner adapter of five rows records each
 * position it binds. Sections are given at inner positions 2 and 0, out of order, yet headers must
 * come out as car at 0 and bus at 3. Maps keyed by section title decide whether a header shows its
 * more view, and a header tap reports its title.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SectionedAdapterTest {

    /**
     * Inner adapter with five blank rows; bound records the inner positions in bind order, which
     * shows how outer positions were translated.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Integer> bound = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    // Each device's alarms sit under its name, whatever order the sections come in;
    // the header shows "more" when the server holds more alarms and a tap reports the device.
    @Test
    public void headersSplitRowsByDevice() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        Rows rows = new Rows();
        HashMap shown = new HashMap(), total = new HashMap();
        shown.put("car", 2);
        total.put("car", 9);
        shown.put("bus", 3);
        total.put("bus", 3);
        // Takes the header layout, its more and title view ids, the inner adapter and the maps.
        // Car shows 2 of 9 alarms and bus shows 3 of 3.
        SectionedAdapter adapter = new SectionedAdapter(ctx, LayoutIds.view_header, ViewIds.header_more, ViewIds.header, 0,
                rows, shown, new HashMap(), total);
        // Car's rows are inner 0 to 1 and bus's are 2 to 4. Outer order: 0 car header, 1 to 2 car
        // rows, 3 bus header, 4 to 6 bus rows.
        adapter.setSections(new SectionedAdapter.Section[]{
                new SectionedAdapter.Section(2, "bus"), new SectionedAdapter.Section(0, "car")});
        final List<String> taps = new ArrayList<>();
        adapter.setOnHeaderClickListener(taps::add);

        // 5 inner rows plus 2 headers.
        assertEquals(7, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(ctx);
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(header, 3);
        assertEquals("bus", ((TextView) header.itemView.findViewById(ViewIds.header)).getText().toString());
        // Bus shows 3 of its 3 alarms, so more stays hidden.
        assertEquals(View.GONE, header.itemView.findViewById(ViewIds.header_more).getVisibility());
        header.itemView.performClick();
        assertEquals("bus", taps.get(0));

        adapter.onBindViewHolder(header, 0);
        // The same holder rebound to car, where 2 shown is below 9 total, must turn more back on,
        // so the hide from the earlier bind cannot stick.
        assertEquals(View.VISIBLE, header.itemView.findViewById(ViewIds.header_more).getVisibility());

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(4));
        // Outer 4 minus the 2 headers before it is inner 2; outer 2 minus 1 header is inner 1.
        adapter.onBindViewHolder(row, 4);
        adapter.onBindViewHolder(row, 2);
        assertEquals(java.util.Arrays.asList(2, 1), rows.bound);
    }
}
