/*
 * Checks that a fence row's active switch reports changes only for the fence bound to it, by
 * collecting FenceAlert posts on the default EventBus. The test subscribes only around the rebind
 * and the toggle, so nothing from the first bind is recorded. The finally block unregisters even
 * when an assertion inside fails, so no stale subscriber is left on the shared default bus.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.project.xenotictracker.model.Fence;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tracker.state.FenceAlert;

@RunWith(RobolectricTestRunner.class)
public class FenceAdapterTest {
    /**
     * A list rather than one field, so an extra post during the rebind shows up as a size above
     * zero.
     */
    private final List<FenceAlert> alerts = new ArrayList<>();

    @Subscribe
    public void onFence(FenceAlert e) {
        alerts.add(e);
    }

    /**
     * Builds an IN-mode fence with alarm type 0; active is 0 or 1 and sets the switch's starting
     * state.
     */
    private static Fence fence(String name, int active) {
        Fence f = new Fence();
        f.setFenceName(name);
        f.setMode("IN");
        f.setAlarmType(0);
        f.setActive(active);
        return f;
    }

    // Reusing a row for another zone sends nothing; toggling its switch disables that zone.
    @Test
    public void switchTogglesOnlyTheBoundFence() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The row's AppCompat widgets need an AppCompat theme before they can inflate.
        ctx.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        Fence off = fence("home", 0), on = fence("work", 1);
        FenceAdapter adapter = new FenceAdapter(new ArrayList<>(Arrays.asList(off, on)), ctx);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(ctx), 0);
        adapter.onBindViewHolder(holder, 0);

        EventBus.getDefault().register(this);
        try {
            // Rebinding the row from the inactive fence to the active one flips the switch; that
            // flip alone must post nothing.
            adapter.onBindViewHolder(holder, 1);
            assertEquals(0, alerts.size());
            // After the rebind, the switch the adapter exposes belongs to position 1, so
            // unchecking it must name the "work" fence.
            adapter.getActiveSwitch().setChecked(false);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertSame(on, alerts.get(0).fence);
        // After unchecking, the alert carries the new state as threshold 0.
        assertEquals(Integer.valueOf(0), alerts.get(0).threshold);
    }
}
