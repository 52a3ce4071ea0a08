/*
 * Shows devices as checkbox rows in a RecyclerView, narrowed by a case-insensitive name filter.
 * Two lists are kept: all, fixed at construction, and shown, which starts as the same list and is
 * replaced by each filter result. Checked state lives in selectedIds, seeded from the pre-selected
 * devices, so each bind restores it from there rather than from the view. A toggle persists
 * through DeviceInformation.updateRow, updates selectedIds and posts a sticky DeviceEvent;
 * unchecking also calls the hosting activity, which must implement OnDeviceRemoveListener.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.xenotictracker.model.DeviceInformation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tracker.state.DeviceEvent;

/**
 * The routing screens' drawer: every device with a checkbox, filtered by name. Checking a device
 * adds it to the map ("drawer" event), unchecking removes it ("remove" event and the listener).
 */
public class DeviceFilterAdapter extends RecyclerView.Adapter<DeviceFilterAdapter.ViewHolder> implements Filterable {

    public interface OnDeviceRemoveListener {
        void onDeviceRemove(int pkId);
    }

    /**
     * Never replaced, and every filter pass searches this full list, so narrowing from one query
     * to the next never compounds.
     */
    private final List<DeviceInformation> all;
    private List<DeviceInformation> shown;
    /**
     * Keyed by pkId rather than position, so a device hidden by the filter and shown again keeps
     * its check.
     */
    private final List<Integer> selectedIds = new ArrayList<>();
    private final Activity activity;

    public DeviceFilterAdapter(ArrayList<DeviceInformation> all, Activity activity, List<DeviceInformation> selected) {
        this.all = all;
        this.shown = all;
        this.activity = activity;
        for (DeviceInformation d : selected)
            selectedIds.add(d.getPkId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.row_device_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DeviceInformation device = shown.get(position);
        holder.name.setText(device.getDeviceName());
        // Cleared first because setChecked on a recycled row would otherwise fire the listener of
        // the device it last showed, persisting and posting a change nobody made.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(selectedIds.contains(device.getPkId()));
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            DeviceInformation.updateRow(activity, checked, device.getPkId());
            if (checked) {
                selectedIds.add(device.getPkId());
                // Sticky, so a subscriber that registers after the post still receives the latest
                // event; the event carries the device and a one-element list of it.
                EventBus.getDefault().postSticky(new DeviceEvent(device, new ArrayList<>(Collections.singletonList(device)), "drawer"));
            } else {
                // Boxed on purpose: remove(int) would treat the pkId as an index.
                selectedIds.remove(Integer.valueOf(device.getPkId()));
                EventBus.getDefault().postSticky(new DeviceEvent(device, new ArrayList<>(Collections.singletonList(device)), "remove"));
                ((OnDeviceRemoveListener) activity).onDeviceRemove(device.getPkId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercase substring match, e.g. "tru" finds "Old Truck"; devices with a null
                // name never match.
                String query = constraint.toString().toLowerCase();
                List<DeviceInformation> found = new ArrayList<>();
                for (DeviceInformation d : all)
                    if (d.getDeviceName() != null && d.getDeviceName().toLowerCase().contains(query))
                        found.add(d);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers results on the main thread; only shown changes, so selections
                // and the full list survive every query.
                shown = (List<DeviceInformation>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CompoundButton check;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ViewIds.name);
            check = itemView.findViewById(ViewIds.checkbox);
        }
    }
}
