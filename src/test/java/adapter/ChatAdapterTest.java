/*
 * Uses Robolectric to check that ChatAdapter chooses the row type from isSupport and binds a
 * support message's text.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.project.xenotictracker.model.TicketListDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    // A ticket's messages from the server; support's answers use the system row.
    @Test
    public void supportMessagesUseSystemRows() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Set before any rows are inflated, so the adapter's views get an AppCompat theme.
        ctx.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        // Ticket 1 comes from the user (isSupport 0) and ticket 2 comes from support (isSupport
        // 1).
        TicketListDetailModel model = new Gson().fromJson("{\"tickets\":[{\"id\":1,\"isSupport\":0,\"message\":\"where?\"},"
                + "{\"id\":2,\"isSupport\":1,\"message\":\"fixed\"}]}", TicketListDetailModel.class);
        ChatAdapter adapter = new ChatAdapter(ctx, new ArrayList<>(model.getTickets()));

        // The view type follows isSupport: 0 for the user's message, 1 for support's.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        // A bare FrameLayout serves as the parent for inflation; type 1 requests the system row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(ctx), 1);
        adapter.onBindViewHolder(holder, 1);
        // The bound row must show the second message's text.
        assertEquals("fixed", ((TextView) holder.itemView.findViewById(ViewIds.text)).getText().toString());
    }
}
