/*
 * Binds DeviceInfo records to rows of name, speed, ACC, GPS, last-update time and offline time.
 * The list reference is swapped wholesale: setDeviceList leaves notifying to the caller, while
 * updateItems refreshes every row itself. A row tap casts the hosting activity to
 * OnDeviceSelectListener, so that activity must implement it.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.xenotictracker.model.DeviceInfo;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

/**
 * The routing screens' bottom list: one row per shown device with its live values. A row tap
 * tells the screen which device to follow.
 */
public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.ViewHolder> {

    public interface OnDeviceSelectListener {
        void onDeviceSelect(int pkId);
    }

    private final Activity activity;
    /**
     * Held by reference, not copied; edits the caller makes to this list appear after the next
     * notify.
     */
    private List<DeviceInfo> devices;

    public DeviceInfoAdapter(Activity activity, List<DeviceInfo> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    /** Swaps the rows; the caller notifies. */
    public void setDeviceList(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    public void updateItems(List<DeviceInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.row_device_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the current list directly, with no header or filler rows.
        final DeviceInfo device = devices.get(position);
        holder.name.setText(device.getDeviceName());
        // The colour is stored as hex digits without '#', as the route lines use it.
        if (!TextUtils.isEmpty(device.getColor()))
            holder.name.setTextColor(Color.parseColor("#" + device.getColor()));
        // Speed is joined to the localized km_h string with one space, e.g. 42 becomes "42 "
        // followed by that string.
        holder.speed.setText(device.getSpeed() + " " + activity.getString(ResourceIds.km_h));
        holder.acc.setText(device.getDeviceAcc());
        holder.gps.setText(device.getGps());
        holder.dateUpdate.setText(device.getDateUpdate());
        holder.timeOffline.setText(device.getTimeOffline());
        // The tap passes getDeviceId as the listener's pkId argument; the device is captured at
        // bind time, so a tap reports the device shown when the row was last bound.
        holder.itemView.setOnClickListener(v -> ((OnDeviceSelectListener) activity).onDeviceSelect(device.getDeviceId()));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so binds do no view searches.
         */
        final TextView name, speed, acc, gps, dateUpdate, timeOffline;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ViewIds.tv_deviceName);
            speed = itemView.findViewById(ViewIds.tv_speed);
            acc = itemView.findViewById(ViewIds.tv_acc);
            gps = itemView.findViewById(ViewIds.tv_gps);
            dateUpdate = itemView.findViewById(ViewIds.tv_dateUpdate);
            timeOffline = itemView.findViewById(ViewIds.tv_timeOffline);
        }
    }
}
