/*
 * Binds SupportTicket objects from a raw list to news-style rows of subject, message and creation
 * date. The list is held by reference, and refresh redraws every row after the caller changes it.
 * Creation time goes through NetworkUtils.parseDateTime and then formatJalaliDateTime.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.xenotictracker.model.SupportTicket;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.settings.NetworkUtils;
import app.tracker.state.OpenTicketEvent;

/** The user's support tickets; a tap posts OpenTicketEvent for the ticket screen to open it. */
public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {
    private final List tickets;
    private final Context context;

    public TicketListAdapter(List tickets, Context context) {
        this.tickets = tickets;
        this.context = context;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketViewHolder(LayoutInflater.from(context).inflate(LayoutIds.row_news_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        // The list is raw, so this cast is the only type check; an element that is not a
        // SupportTicket throws here.
        final SupportTicket ticket = (SupportTicket) tickets.get(position);
        holder.title.setText(ticket.getSubject());
        holder.description.setText(ticket.getMessage());
        try {
            // Any parse or format failure blanks the date and prints the trace, so one bad
            // timestamp never stops the bind.
            holder.date.setText(NetworkUtils.formatJalaliDateTime(NetworkUtils.parseDateTime(ticket.getCreatedAt()).getTime()));
        } catch (Exception e) {
            holder.date.setText("");
            e.printStackTrace();
        }
        // A plain post, not sticky: only subscribers registered at tap time receive it.
        holder.parent.setOnClickListener(v -> EventBus.getDefault().post(new OpenTicketEvent(ticket)));
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    static class TicketViewHolder extends RecyclerView.ViewHolder {
        final TextView title, description, date;
        final View parent;

        TicketViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.title);
            description = itemView.findViewById(ViewIds.description);
            date = itemView.findViewById(ViewIds.date);
            // Clicks attach to this inner parent view, not to itemView.
            parent = itemView.findViewById(ViewIds.parent);
        }
    }
}
