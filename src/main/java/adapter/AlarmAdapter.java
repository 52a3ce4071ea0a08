/*
 * Binds a list of Alarm objects to RecyclerView rows that show each alarm's mode text and creation
 * time. Taps on a row go to a NewsItemListener with the alarm and its position. While binding, the
 * adapter also counts, in two static fields, how many alarms bound one after another share a
 * device id. Because those fields are static, every instance of the adapter shares that count, and
 * the count follows the order in which rows happen to be bound.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.project.xenotictracker.App;
import com.project.xenotictracker.model.Alarm;
import com.project.xenotictracker.widget.PersianTextView;

import java.util.Date;
import java.util.List;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

public class AlarmAdapter extends RecyclerView.Adapter {


	private Context context;
	/**
	 * A raw list whose elements are cast to Alarm on every read.
	 */
	private List alarms;
	private NewsItemListener listener;
	private Alarm alarm;

	/**
	 * Device id of the alarm bound last. The value 0 means nothing has been bound yet, and it
	 * counts as a match.
	 */
	public static int lastDeviceId;
	/**
	 * Run length of bound alarms from the same device. It goes up on a match and resets to 0 when
	 * the device changes. Starting from 0, bound device ids 7, 7, 9 give 1, 2, 0.
	 */
	public static int consecutiveCount;

	public AlarmAdapter(Context context, List alarms,
						NewsItemListener listener) {
		this.context = context;
		this.alarms = alarms;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty instead of throwing.
		if (alarms == null) {
			return 0;
		}
		return alarms.size();
	}

	@Override
	public int getItemViewType(int position) {

		if (position != getItemCount() - 1) {
			return 0;
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Any exception during binding, such as a holder of another type, is printed, and the row
		// keeps whatever was set before it.
		try {
			this.alarm = (Alarm) alarms.get(position);

			if (getItemViewType(position) == 0) {
				// The previous device id is compared before it is replaced at the next step, so
				// the order of these two steps matters.
				if (lastDeviceId == 0 || (lastDeviceId == ((Alarm) alarms.get(position)).getDeviceId())) {
					lastDeviceId = -1;
					++consecutiveCount;
				} else {
					consecutiveCount = 0;

				}
				lastDeviceId = ((Alarm) alarms.get(position)).getDeviceId();
				AlarmViewHolder alarmViewHolder = (AlarmViewHolder) holder;
				alarmViewHolder.titleText.setText(((Alarm) alarms.get(position)).getAlarmMode(context));

				// An unparsable date shows the current time; any other failure here clears the
				// recycled view's old time text.
				try {
					// The language is read on each bind, so rows bound after a change to "fa"
					// switch to the Jalali format.
					Date date = NetworkUtils.parseDateTime(((Alarm) alarms.get(position)).getCreatedAt());
					if (AppSettings.getDefaultLanguage(context).equals("fa")) {
						alarmViewHolder.timeText.setText(NetworkUtils.formatJalaliDateTime(date.getTime()));
					} else {
						alarmViewHolder.timeText.setText(NetworkUtils.formatDateTime(date.getTime()));
					}

				} catch (Exception e) {
					alarmViewHolder.timeText.setText("");
					e.printStackTrace();
				}

				((AlarmViewHolder) holder).parentLayout.setOnClickListener(view -> {
					if (listener != null) {
						// The lambda keeps the position from bind time. The final false marks an
						// ordinary alarm tap.
						listener.onItemClick((Alarm) alarms.get(position), position, false);
					}
				});

			} else {
				((MoreViewHolder) holder).moreText.setOnClickListener(view -> {
					if (listener != null) {
						// The more row reports the alarm just above it (position - 1) and passes
						// true as the flag.
						listener.onItemClick((Alarm) alarms.get(position - 1), position, true);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(LayoutIds.row_msg_adapter, null);
			return new AlarmViewHolder(view);

		} else if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(LayoutIds.more_text, null);
			return new MoreViewHolder(view);
		}
		return null;
	}

	class AlarmViewHolder extends RecyclerView.ViewHolder {
		private PersianTextView timeText;
		private PersianTextView titleText;
		private RelativeLayout parentLayout;

		public AlarmViewHolder(View itemView) {
			super(itemView);
			timeText = itemView.findViewById(ViewIds.time);
			titleText = itemView.findViewById(ViewIds.title);
			// The Aleo font is loaded from assets for each new holder, only when the language is
			// "en".
			if (AppSettings.getDefaultLanguage(App.getAppContext()).equals("en")) {
				Typeface font = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/Aleo-Regular.otf");
				timeText.setTypeface(font);
				titleText.setTypeface(font);
			}

			parentLayout = itemView.findViewById(ViewIds.parent);
		}
	}

	class MoreViewHolder extends RecyclerView.ViewHolder {
		private TextView moreText;

		public MoreViewHolder(View itemView) {
			super(itemView);
			moreText = itemView.findViewById(ViewIds.more);
		}
	}
}
