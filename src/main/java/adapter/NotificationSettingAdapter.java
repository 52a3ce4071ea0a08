/*
 * Lists notification types, each with a title and an on/off switch. Flipping a switch reports the
 * type's alarm id and new state to an OnSettingChangeListener. It also writes 1 or 0 back into the
 * model, so the list holds the current settings. Views carry data as tags: the title holds the
 * alarm id and the switch holds its adapter position. Listeners are attached on bind and removed
 * when a row is recycled.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.project.xenotictracker.model.NotificationTypeModel;
import com.project.xenotictracker.widget.PersianTextView;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;

public class NotificationSettingAdapter extends RecyclerView.Adapter {
	/**
	 * The constructor replaces this list with the caller's list, so setting changes show up in the
	 * caller's models.
	 */
	private List items = new ArrayList<>();
	/**
	 * The context belongs to this adapter instance;
	 * the holder's language check reads it.
	 */
	private Context context;
	/**
	 * Must be set through setListener before any switch is flipped, because the change handler
	 * calls it with no null check.
	 */
	private OnSettingChangeListener listener;

	// ==============================================================================
	// Constructor

	public NotificationSettingAdapter(Context context, List models) {
		this.items = models;
		this.context = context;
	}

	// ==============================================================================
	// Public Methods & Overrides

	@Override
	public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		// Inflating against the parent without attaching gives the row the RecyclerView's layout
		// params.
		itemView = LayoutInflater.from(context).inflate(LayoutIds.row_notification_alarm_setting, parent, false);
		return new SettingViewHolder(itemView);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Clearing the listener here stops the setChecked calls in the next bindSetting from
		// firing the previous row's handler.
		unbindSetting((SettingViewHolder) holder);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
		bindSetting(settingViewHolder, position);
	}

	public void bindSetting(SettingViewHolder holder, int position) {
		NotificationTypeModel model = (NotificationTypeModel) items.get(position);

		// The alarm id is stored on the title's tag because the change handler reads it back
		// later, when the switch flips.
		holder.titleText.setTag(model.getAlarmId());
		holder.titleText.setText(model.getAlarm());

		// Any setting other than 1 shows the switch off. Both branches tag the switch with the
		// position in the same way.
		if (model.getSetting() == 1) {
			holder.switchCheck.setChecked(true);
			holder.switchCheck.setTag(position);
		} else {
			holder.switchCheck.setChecked(false);
			holder.switchCheck.setTag(position);

		}

		holder.switchCheck.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(Switch aSwitch, boolean check) {
				// The listener is told first. The model at the switch's tagged position is then
				// set to 1 or 0.
				listener.onSettingChanged((int) holder.titleText.getTag(), check);

				if (check) {
					((NotificationTypeModel) items.get((int) holder.switchCheck.getTag())).setSetting(1);
				} else {
					((NotificationTypeModel) items.get((int) holder.switchCheck.getTag())).setSetting(0);
				}
			}
		});
	}

	public void unbindSetting(SettingViewHolder holder) {
		super.onViewRecycled(holder);
		// Dropping the handler means the holder no longer reports changes for the row it last
		// showed.
		holder.switchCheck.setOnCheckedChangeListener(null);

	}

	public void setListener(OnSettingChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	// ==============================================================================
	// Inner Interfaces

	public static interface OnSettingChangeListener {
		/**
		 * The id is the model's alarm id, and active is the switch's new state.
		 */
		void onSettingChanged(int id, boolean active);
	}

	public class SettingViewHolder extends RecyclerView.ViewHolder {

		Switch switchCheck;
		PersianTextView titleText;


		public SettingViewHolder(View itemView) {
			super(itemView);
			switchCheck = itemView.findViewById(ViewIds.sw_check);
			titleText = itemView.findViewById(ViewIds.tv_title);
			// For "fa" and "ar" the title uses RTL direction detection, and every other language
			// is forced left to right. The adapter's context is read here, and the constructor
			// sets it before any holder exists.
			if (AppSettings.getDefaultLanguage(context).equals("fa")
					|| AppSettings.getDefaultLanguage(context).equals("ar")) {
				titleText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
			} else {
				titleText.setTextDirection(View.TEXT_DIRECTION_LTR);
			}

		}
	}
}
