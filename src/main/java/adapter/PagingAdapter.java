/*
 * Shows alarms page by page with infinite scrolling and text filtering. The constructor copies the
 * first page into two lists. items holds everything loaded, and filteredItems holds what is
 * displayed. A scroll listener on the given RecyclerView asks the OnLoadMoreListener for more,
 * half a second later, once the end of the list comes within two rows. New pages come in through
 * addItems, and finishLoading re-arms the trigger. A null entry renders as a progress row, and
 * removeLoadingFooter drops such a trailing entry.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.project.xenotictracker.model.Alarm;
import com.project.xenotictracker.widget.PersianTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.settings.NetworkUtils;

public class PagingAdapter extends RecyclerView.Adapter implements Filterable {

	/**
	 * Every loaded entry, null entries included. The list also serves as the lock for changes and
	 * for filtering reads.
	 */
	private ArrayList items = new ArrayList<>();
	/**
	 * The rows actually displayed. The filter's results replace this list as a whole.
	 */
	private ArrayList filteredItems = new ArrayList<>();
	/**
	 * View type 1 marks an alarm row and 0 marks a null entry shown as a progress bar.
	 */
	private final int viewTypeItem = 1;
	private final int viewTypeLoading = 0;

	/**
	 * Set when a load is requested, so further scrolls do not request again. It clears on
	 * finishLoading or once the list grows past the trigger.
	 */
	private boolean loading = false;
	private int firstVisiblePosition;
	private int lastVisiblePosition;
	/**
	 * Number of rows past the last visible one that sets the load trigger.
	 */
	private int visibleThreshold = 2;
	private int loadTriggerPosition = 0;
	private Context context;
	private OnLoadMoreListener loadMoreListener;
	private ItemClickListener itemClickListener;
	private NewsItemListener alarmListener;

	// ==============================================================================
	// Constructor

	public PagingAdapter(List items,
						 RecyclerView recyclerView, NewsItemListener listener, Context context) {
		this.items.addAll(items);
		this.filteredItems.addAll(items);
		this.alarmListener = listener;
		this.context = context;

		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() + 1;
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
				// With 20 rows and row 18 last visible, the trigger is 20, and 20 <= 20 requests
				// more. With row 17 last visible, the trigger is 19 and nothing is requested.
				loadTriggerPosition = lastVisiblePosition + visibleThreshold;

				// More is requested once the last visible row comes within the threshold of the end.
				if (!loading && layoutManager.getItemCount() <= loadTriggerPosition) {
					if (loadMoreListener != null) {
						// The request runs 500 ms later through a Handler. Meanwhile loading is
						// set to true at once, so scrolls in between queue no more requests.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loadMoreListener.onLoadMore();
							}
						}, 500);
					}
					loading = true;
				} else if (layoutManager.getItemCount() > loadTriggerPosition) {
					loading = false;
				}
			}

		});

	}

	// ==============================================================================
	// Public Methods & Overrides

	public void removeLoadingFooter() {
		// Removes the last entry of items unconditionally, so it must be called only while a
		// footer is present. An empty list throws here.
		synchronized (items) {
			items.remove(items.size() - 1);
		}
		// filteredItems drops its last entry only if that entry is null, so a filtered list
		// without the footer is left as it is.
		if (!filteredItems.isEmpty() && filteredItems.get(filteredItems.size() - 1) == null) {
			filteredItems.remove(filteredItems.size() - 1);
		}
		notifyDataSetChanged();
	}

	public void finishLoading() {
		loading = false;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void addItems(List models) {
		// The page is appended to both lists directly, without running any current filter again.
		synchronized (items) {
			this.items.addAll(models);
			this.filteredItems.addAll(models);
		}
		// A full refresh is used because rows may have been added to both lists at once.
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// performFiltering runs on a worker thread, and a null constraint throws here.
				// Reading items under its lock stops addItems and removeLoadingFooter from
				// changing it mid-copy.
				String query = constraint.toString();
				ArrayList tempList = null;
				synchronized (items) {
					if (query.isEmpty()) {
						// The filtered list is a separate copy of items.
						tempList = new ArrayList<>(items);
					} else {
						tempList = new ArrayList<>();
						// A non-empty query keeps alarms whose mode text contains it, ignoring
						// case. For example, "speed" keeps a mode text of "Over Speed".
						for (Object item : items) {
							Alarm alarm = (Alarm) item;
							// Both the item text and the query are lowercased before matching.
							if (alarm.getAlarmMode(context).toLowerCase().contains(query.toLowerCase())) {
								tempList.add(alarm);
							}
						}
					}
				}

				FilterResults results = new FilterResults();
				results.values = tempList;
				return results;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// publishResults runs on the main thread, where the displayed list is swapped and
				// every row is redrawn.
				filteredItems = (ArrayList) filterResults.values;
				notifyDataSetChanged();
			}
		};

		return filter;
	}

	@Override
	public int getItemCount() {
		// Counting, view types and binding all read the filtered list.
		if (filteredItems == null) {
			return 0;
		}
		return filteredItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry gets type 0 and is drawn as the progress row.
		if (filteredItems.get(position) == null) {
			return 0;
		}
		return 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ItemViewHolder) {
			ItemViewHolder alarmViewHolder = (ItemViewHolder) holder;
			alarmViewHolder.titleText.setText(((Alarm) filteredItems.get(position)).getAlarmMode(context));
			try {
				Date date = NetworkUtils.parseDateTime(((Alarm) filteredItems.get(position)).getCreatedAt());
				alarmViewHolder.timeText.setText(NetworkUtils.formatJalaliDateTime(date.getTime()));
			} catch (Exception e) {
				e.printStackTrace();
				alarmViewHolder.timeText.setText("");
			}

			alarmViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (alarmListener != null) {
						// The alarm and position are read from filteredItems at the position
						// captured at bind time.
						alarmListener.onItemClick((Alarm) filteredItems.get(position), position, false);
					}
				}
			});
		} else {
			// The progress bar is made indeterminate 450 ms after binding, through a new Handler.
			final Handler handle = new Handler();
			handle.postDelayed(new Runnable() {
				@Override
				public void run() {
					((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
				}
			}, 450);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any type other than 1 gets a progress row.
		if (viewType == viewTypeItem) {
			View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_msg_adapter, parent, false);
			return new ItemViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_progressbar, parent, false);
			return new ProgressViewHolder(view);
		}
	}

	// ==============================================================================
	// Inner Classes

	class ItemViewHolder extends RecyclerView.ViewHolder {
		private PersianTextView timeText;
		private PersianTextView titleText;
		private RelativeLayout parentLayout;

		public ItemViewHolder(View itemView) {
			super(itemView);
			timeText = itemView.findViewById(ViewIds.time);
			titleText = itemView.findViewById(ViewIds.title);
			parentLayout = itemView.findViewById(ViewIds.parent);

		}
	}

	private class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = v.findViewById(ViewIds.itemProgressbar);
		}
	}

	// ==============================================================================
	// Inner Interfaces
	public interface OnLoadMoreListener {
		/**
		 * Called from the scroll listener 500 ms after the end of the list comes within the
		 * threshold.
		 */
		void onLoadMore();
	}

	public static interface ItemClickListener {
	}

}
