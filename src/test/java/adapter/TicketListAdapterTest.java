/*
 * Checks that tapping the parent view of a bound ticket row posts an OpenTicketEvent carrying that
 * row's ticket. Two tickets are listed and position 1 is bound, so handing on the wrong ticket
 * fails the identity check. The subscriber is registered only around the click and removed in
 * finally.
 */
package adapter;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.project.xenotictracker.model.SupportTicket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.resources.ViewIds;
import app.tracker.state.OpenTicketEvent;

@RunWith(RobolectricTestRunner.class)
public class TicketListAdapterTest {
    private OpenTicketEvent received;

    @Subscribe
    public void onOpen(OpenTicketEvent e) {
        received = e;
    }

    // Tapping a ticket row asks the ticket list to open that ticket.
    @Test
    public void rowTapPostsOpenTicketEvent() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        SupportTicket first = new SupportTicket(), second = new SupportTicket();
        // Only the bound ticket gets a subject and creation time for the row to show; the first
        // ticket is never bound.
        second.setSubject("GPS");
        second.setCreatedAt("2020-01-02 10:00:00");
        TicketListAdapter adapter = new TicketListAdapter(Arrays.asList(first, second), ctx);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(ctx), 0);
        adapter.onBindViewHolder((TicketListAdapter.TicketViewHolder) holder, 1);

        EventBus.getDefault().register(this);
        try {
            holder.itemView.findViewById(ViewIds.parent).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Identity, not equality, proves the very list object is handed on.
        assertSame(second, received.ticket);
    }
}
