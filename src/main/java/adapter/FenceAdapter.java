/*
 * Each fence row shows the fence name, a description built from two resource strings, and an
 * active switch. The description joins an area string, chosen by the fence mode, with a notice
 * string, chosen by the alarm type. Switch and tap handlers only post events and change nothing
 * themselves. Each new holder also writes its switch and parent layout into adapter-level fields,
 * which the two getters expose. Those fields therefore point at the views of the holder created
 * last, not at any particular fence.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.project.xenotictracker.App;
import com.project.xenotictracker.model.Fence;
import com.project.xenotictracker.widget.PersianTextView;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import app.tracker.state.FenceAlert;
import app.settings.AppSettings;
import org.greenrobot.eventbus.EventBus;

/**
 * Lists geofences and reports switch and tap changes as FenceAlert events on the EventBus.
 */
public class FenceAdapter extends RecyclerView.Adapter {

	/**
	 * Overwritten by each FenceViewHolder constructor, so it holds the switch of the holder
	 * created last.
	 */
	private Switch activeSwitch;
	private RelativeLayout parentLayout;
	private Context context;
	/**
	 * The constructor replaces this list with the caller's list. clear() empties that same object.
	 */
	private List fences = new ArrayList<>();

	// ==============================================================================
	// Constructor

	public FenceAdapter(List fences, Context context) {
		this.fences = fences;
		this.context = context;
	}

	// ==============================================================================
	// Public Methods & Overrides

	public Switch getActiveSwitch() {
		return activeSwitch;
	}

	public RelativeLayout getParentLayout() {
		return parentLayout;
	}

	@Override
	public FenceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating against the parent without attaching gives the row the RecyclerView's layout
		// params.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.row_safe_zone, viewGroup, false);
		return new FenceViewHolder(view);
	}

	/**
	 * Empties the shared list in place, so the caller's list is emptied too, then redraws every
	 * row.
	 */
	public void clear() {
		fences.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return fences.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final FenceViewHolder fenceViewHolder = (FenceViewHolder) holder;
		bindFence(fenceViewHolder, position);

	}

	public void bindFence(FenceViewHolder fenceViewHolder, final int position) {

		// An empty or null name shows the unknown resource string.
		if (!TextUtils.isEmpty(((Fence) fences.get(position)).getFenceName())) {
			fenceViewHolder.nameText.setText(((Fence) fences.get(position)).getFenceName());
		} else {
			fenceViewHolder.nameText.setText(ResourceIds.unknown);
		}

		String description = "";

		// Only the exact mode "IN" picks the inside text, and any other mode picks the outside
		// text. A null mode throws here.
		if (((Fence) fences.get(position)).getMode().equals("IN")) {

			description += context.getString(ResourceIds.inside_designated_area);

		} else {
			description += context.getString(ResourceIds.outside_designated_area);
		}

		// Alarm type 0 appends one notice string and any other value appends the other. The two
		// strings are joined with no separator.
		if (((Fence) fences.get(position)).getAlarmType() == 0) {
			description += context.getString(ResourceIds.informed_site);
		} else {
			description += context.getString(ResourceIds.Information_provided_site);
		}

		fenceViewHolder.descriptionText.setText(description);

		// The listener left from the previous bind is dropped first, so setting the checked state
		// does not fire it for the old fence's position.
		fenceViewHolder.activeSwitch.setOnCheckedChangeListener(null);
		// Only active == 1 turns the switch on. This runs while no listener is attached, so no
		// event is posted.
		if (((Fence) fences.get(position)).getActive() == 1) {
			fenceViewHolder.activeSwitch.setChecked(true);
		} else {
			fenceViewHolder.activeSwitch.setChecked(false);
		}

		// Checking posts a FenceAlert with 1 and unchecking posts one with 0. The fence is looked
		// up by the position captured at bind time.
		fenceViewHolder.activeSwitch.setOnCheckedChangeListener((view, isChecked) -> {
			if (isChecked) {
				EventBus.getDefault().post(new FenceAlert((Fence) fences.get(position), 1));
			} else {
				EventBus.getDefault().post(new FenceAlert((Fence) fences.get(position), 0));

			}

		});

		// A tap on the row posts the FenceAlert built from the fence alone, with no state value.
		fenceViewHolder.parentLayout.setOnClickListener(view -> EventBus.getDefault().post(new FenceAlert((Fence) fences.get(position))));

	}

	// ==============================================================================
	// Inner Classes

	class FenceViewHolder extends RecyclerView.ViewHolder {

		private Switch activeSwitch;
		private TextView descriptionText;
		private PersianTextView nameText;
		private RelativeLayout parentLayout;


		public FenceViewHolder(View itemView) {
			super(itemView);
			descriptionText = itemView.findViewById(ViewIds.description);
			nameText = itemView.findViewById(ViewIds.name);
			activeSwitch = itemView.findViewById(ViewIds.activeSw);
			parentLayout = itemView.findViewById(ViewIds.parent);

			// The Aleo font is applied to the name and description only when the language is "en".
			if (AppSettings.getDefaultLanguage(App.getAppContext()).equals("en")) {
				Typeface font = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/Aleo-Regular.otf");
				descriptionText.setTypeface(font);
				nameText.setTypeface(font);
			}

			// Each new holder replaces the adapter-wide references, so earlier holders' views are
			// no longer reachable through the getters.
			FenceAdapter.this.activeSwitch = activeSwitch;
			FenceAdapter.this.parentLayout = parentLayout;

		}
	}

}
