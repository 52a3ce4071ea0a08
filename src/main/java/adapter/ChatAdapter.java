/*
 * Shows a support-ticket conversation in a RecyclerView, one row per TicketListDetail message. A
 * message whose isSupport value is 1 uses the system layout, and every other message uses the
 * sender layout. getItemViewType makes that choice, and both onCreateViewHolder and
 * onBindViewHolder branch on its result, so the three must stay in step. addTicket appends new
 * messages and notifies only the inserted row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.project.xenotictracker.model.TicketListDetail;
import com.project.xenotictracker.widget.PersianTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
	/**
	 * The constructor replaces this empty list with the caller's list, and addTicket appends to
	 * that same list. A null list makes size() throw.
	 */
	private List tickets = new ArrayList<>();
	private final Context context;

	// ==============================================================================
	// Inner Classes



	class SenderViewHolder extends RecyclerView.ViewHolder {
		private PersianTextView messageText;

		public SenderViewHolder(View itemView) {
			super(itemView);
			messageText = itemView.findViewById(ViewIds.text);
		}
	}

	class SystemViewHolder extends RecyclerView.ViewHolder {
		private PersianTextView messageText;

		public SystemViewHolder(View itemView) {
			super(itemView);
			messageText = itemView.findViewById(ViewIds.text);
		}
	}

	// ==============================================================================
	// Constructor

	public ChatAdapter(Context context, List tickets) {
		this.context = context;
		this.tickets = tickets;
	}

	// ==============================================================================
	// Public Methods & Overrides

	public void addTicket(TicketListDetail ticket) {
		// The count taken before adding is the new message's index. With 3 messages the new one
		// lands at index 3, so only that row is inserted instead of a full refresh.
		int oldItemCount = getItemCount();
		tickets.add(ticket);
		notifyItemInserted(oldItemCount);
	}

	@Override
	public int getItemCount() {
		return tickets.size();
	}

	@Override
	public int getItemViewType(int position) {
		TicketListDetail currentTicket = (TicketListDetail) tickets.get(position);
		// Only the exact value 1 marks a support message. A value of 0 or any other value falls to
		// the sender type.
		if (currentTicket.getIsSupport() == 1) {
			return 1;
		}

		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(LayoutIds.row_sender_chat, null);
			return new SenderViewHolder(view);
		} else if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(LayoutIds.row_system_chat, null);
			return new SystemViewHolder(view);
		}

		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is worked out again from the message, so the cast matches the holder that
		// onCreateViewHolder built for this type.
		int viewType = getItemViewType(position);
		if (viewType == 1) {
			SystemViewHolder systemViewHolder = (SystemViewHolder) holder;
			systemViewHolder.messageText.setText(((TicketListDetail) tickets.get(position)).getMessage());
		} else if (viewType == 0) {
			SenderViewHolder senderViewHolder = (SenderViewHolder) holder;
			senderViewHolder.messageText.setText(((TicketListDetail) tickets.get(position)).getMessage());
		}
	}

}
