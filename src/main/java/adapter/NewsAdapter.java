/*
 * Shows News items as cards with a subject, the news text and a creation date in Jalali form.
 * Items appear in the reverse of the order the caller supplied. A tap on a card passes the news
 * item, its position and true to the NewsItemListener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.project.xenotictracker.model.News;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.settings.NetworkUtils;

public class NewsAdapter extends RecyclerView.Adapter {

	private NewsItemListener listener;
	private List items = new ArrayList<>();

	// ==============================================================================
	// Constructor

	public NewsAdapter(List items, NewsItemListener listener) {
		// Reverses the caller's list in place before keeping it, so the caller sees it reversed
		// too: [a, b, c] becomes [c, b, a] for both.
		Collections.reverse(items);
		this.items = items;
		this.listener = listener;
	}


	// ==============================================================================
	// Public Methods & Overrides

	@Override
	public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating against the parent without attaching gives the card the RecyclerView's layout
		// params.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.row_news_adapter, viewGroup, false);
		return new NewsViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items.size();

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
		bindNews(newsViewHolder, position);

	}

	/**
	 * An unparsable date shows the current time; any other date failure is logged and leaves the
	 * date text empty.
	 */
	public void bindNews(NewsViewHolder newsViewHolder, final int position) {
		newsViewHolder.titleText.setText(((News) items.get(position)).getSubject());
		newsViewHolder.descriptionText.setText(((News) items.get(position)).getNewsText());

		try {
			Date date = NetworkUtils.parseDateTime(((News) items.get(position)).getCreatedAt());
			// The date is shown in Jalali form on every bind, whatever the app language.
			newsViewHolder.dateText.setText(NetworkUtils.formatJalaliDateTime(date.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
			newsViewHolder.dateText.setText("");
		}

		newsViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is called with no null check, so it must be non-null by the time a
				// card is tapped. The position is the one captured at bind time.
				listener.onItemClick((News) items.get(position), position, true);
			}
		});
	}

	// ==============================================================================
	// Inner Classes

	class NewsViewHolder extends RecyclerView.ViewHolder {

		private TextView titleText;
		private TextView descriptionText;
		private TextView dateText;
		private CardView cardView;

		public NewsViewHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(ViewIds.title);
			descriptionText = itemView.findViewById(ViewIds.description);
			dateText = itemView.findViewById(ViewIds.date);
			// The parent view is cast as a CardView, and the whole card is the tap target.
			cardView = itemView.findViewById(ViewIds.parent);
		}
	}

}
