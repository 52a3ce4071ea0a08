/*
 * Backs the expandable RecyclerView list of online devices. Each group row binds one
 * DeviceDataSource device and its children are per-index action rows. Group binding shows the
 * device's details and wires a checkbox. A change to that checkbox rebuilds the selected list from
 * selectedMap, records the online count in AllSelectedDevice, posts a DeviceEvent on EventBus, and
 * saves the flag. selectedChanged and deselectedChanged are shared across all rows: once at least
 * one check and one uncheck have happened, the fragment gets a local broadcast. Tapping the remote
 * icon opens a device-info dialog when the device is connected, which requires the context to be a
 * MainActivity. Child taps post action events.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.greenrobot.eventbus.EventBus;
import app.device.DeviceDatabase;
import app.tracker.state.DeviceEvent;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import app.resources.DrawableResources;
import app.resources.ImageIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.settings.NetworkUtils;

import com.project.xenotictracker.model.AllSelectedDevice;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.AutoScaleTextView;
import com.project.xenotictracker.widget.ExpandableItemIndicator;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.SmoothCheckBox;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineDeviceAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    private final DeviceDataSource dataSource;
    /**
     * Drawable ids in child order, indexed by childPosition in bindChildView. Every group must
     * have at most four children or the lookup throws IndexOutOfBoundsException.
     */
    private final List icons = new ArrayList();
    private final Context context;
    private final DeviceDatabase settings;
    /**
     * Cleared and refilled from selectedMap on each accepted checkbox change. The same instance
     * goes into every DeviceEvent posted.
     */
    private final List selectedDevices = new ArrayList();
    /**
     * Keys are autoboxed group positions. Entries are added when a selected device is bound or
     * checked, and removed only when its box is unchecked.
     */
    private final HashMap selectedMap = new HashMap();
    private boolean showCheckbox;
    /**
     * The two flags are only set by checked-change callbacks and only reset together. For example,
     * check A sets selectedChanged and check B changes nothing more. Uncheck A then sets
     * deselectedChanged, which triggers a broadcast and clears both flags.
     */
    private boolean selectedChanged;
    private boolean deselectedChanged = false;

    public OnlineDeviceAdapter(DeviceDataSource dataSource, Context context, boolean showCheckbox) {
        this.dataSource = dataSource;
        this.showCheckbox = showCheckbox;
        this.context = context;
        icons.add(ImageIds.ico_edit);
        icons.add(ImageIds.ico_replay);
        icons.add(ImageIds.ico_control);
        icons.add(ImageIds.ico_safe);
        // Ids for stable-id mode come from each data source item's getGroupId and getChildId.
        setHasStableIds(true);
        settings = new DeviceDatabase(context);

    }

    private void notifyFragment() {
        // Both the action and the extra use the same fixed string, so a receiver registered with
        // LocalBroadcastManager must listen for exactly that action.
        Intent new_intent = new Intent("OnlineDeviceFragment");
        new_intent.putExtra("OnlineDeviceFragment", "OnlineDeviceFragment");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new_intent);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean isLeftMenu) {
        // The cast holds because onCreateGroupViewHolder returns a GroupViewHolder for every group
        // type.
        return isGroupSelectable((GroupViewHolder) holder, groupPosition, x, y, isLeftMenu);
    }

    @Override
    public int getGroupCount() {
        return dataSource.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return dataSource.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View v = inflater.inflate(LayoutIds.list_group_item, parent, false);

        return new GroupViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int viewType) {
        final GroupViewHolder holder = (GroupViewHolder) viewHolder;

        bindGroupView(holder, groupPosition, viewType);
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // The view type is the child index, so holders are pooled per index.
        // onCreateChildViewHolder inflates the same layout whatever the type.
        return childPosition;
    }


    public boolean isGroupSelectable(GroupViewHolder holder, int groupPosition, int x, int y, boolean isLeftMenu) {
        final DeviceDataSource.ListItem item = dataSource.getGroupItem(groupPosition);

        // A pinned group refuses to expand or collapse. Otherwise the result follows itemView's
        // state, and bindGroupView makes it clickable on every bind.
        if (item.isPinned()) {
            return false;
        }

        else return holder.itemView.isEnabled() && holder.itemView.isClickable();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // Group view types equal their positions, so each position keeps its own holder pool.
        return groupPosition;
    }

    @Override
    public int getChildCount(int groupPosition) {
        return dataSource.getChildCount(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataSource.getChildItem(groupPosition, childPosition).getChildId();
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View v = inflater.inflate(LayoutIds.list_item, parent, false);

        return new ChildViewHolder(v);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition, final int viewType) {
        final ChildViewHolder holder = (ChildViewHolder) viewHolder;
        bindChildView(holder, groupPosition, childPosition, viewType);
    }
    //DATA BINDINGS

    /**
     * From groups holder get Groups ListItems Data And bind them to Views
     **/
    public void bindGroupView(final OnlineDeviceAdapter.GroupViewHolder holder, int groupPosition, int viewType) {

        final DeviceDataSource.ListItem list_item = dataSource.getGroupItem(groupPosition);
        final DeviceInformation device = dataSource.getDevice(groupPosition);
        // Visible only when hasDev() equals "1" and showCheckbox is true. A null hasDev() result
        // throws here.
        if (device.hasDev().equals("1") && showCheckbox) {
            holder.remoteImage.setVisibility(View.VISIBLE);
        } else {
            holder.remoteImage.setVisibility(View.GONE);
        }
        holder.remoteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when isConnected is 1 and hasDev() is "1". The cast throws
                // ClassCastException unless the adapter's context is a MainActivity.
                // notifyFragment runs after either branch.
                if (device.getIsConnected() == 1 && device.hasDev().equals("1")) {

                    DialogHelper.showDeviceInfoDialog(((MainActivity) context).getSupportFragmentManager(), context, device);
                } else {

                    ToastHelper.show(context, context.getString(ResourceIds.connected_server));
                }
                notifyFragment();
            }
        });
        holder.name.setText(list_item.getText());


        // A null getExpire shows the message and disables the checkbox. true shows expireText,
        // with text set only when there is no date, and disables the checkbox. false hides
        // expireText and enables the checkbox.
        if (device.getExpire() != null) {
            if (device.getExpire()) {
                holder.expireText.setVisibility(View.VISIBLE);
                if (device.getExpireDate() == null) {
                    holder.expireText.setText(ResourceIds.connected_server);
                }
                holder.checkbox.setEnabled(false);
            } else {
                holder.expireText.setVisibility(View.GONE);
                holder.checkbox.setEnabled(true);
            }
        } else {
            holder.expireText.setText(ResourceIds.connected_server);
            holder.expireText.setVisibility(View.VISIBLE);
            holder.checkbox.setEnabled(false);
        }
        holder.itemView.setClickable(true);
        // For example, a plate "12A345" is shown as the carplate label, a space and "12A345". An
        // empty or null plate shows the unknown-plate string.
        if (!TextUtils.isEmpty(device.getCarPelak())) {
            holder.pelak.setText(this.context.getResources().getString(ResourceIds.carplate) + " " + device.getCarPelak());

        } else {
            holder.pelak.setText(ResourceIds.unknown_carplate);
        }
        // Device types not listed keep the unknown label. A null type throws NullPointerException
        // in the String switch. "truck" is shown with the heavy vehicle label.
        String car_type = context.getString(ResourceIds.unknown);
        switch (device.getDeviceType()) {
            case "car":


                car_type = context.getString(ResourceIds.car);
                break;
            case "bus":
                car_type = context.getString(ResourceIds.bus);
                break;
            case "taxi":
                car_type = context.getString(ResourceIds.taxi);
                break;
            case "truck":
                car_type = context.getString(ResourceIds.heavy_vehicle);
                break;
            case "motor":
                car_type = context.getString(ResourceIds.motor);
                break;
            case "other":
                car_type = context.getString(ResourceIds.other);
                break;
        }
        // Expiry date, formatted according to the app language

        Date dataExpired = NetworkUtils.parseExpireDate(device.getExpireDate());
        // tvExpire is set only when the expire date parses, and is left unchanged otherwise. The
        // "fa" language uses Jalali formatting of the epoch millis. A NullPointerException from
        // formatting or the language lookup is caught and logged.
        if (dataExpired != null) {
            try {
                if (AppSettings.getDefaultLanguage(context).equals("fa")) {
                    holder.tvExpire.setText(this.context.getString(ResourceIds.end_of_credit) + NetworkUtils.formatJalaliDateTime(dataExpired.getTime()));
                } else {
                    holder.tvExpire.setText(this.context.getString(ResourceIds.end_of_credit) + NetworkUtils.formatDateTime(dataExpired.getTime()));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        holder.type.setText(car_type);
        if (device.getIsConnected() == 1) {
            holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(ImageIds.ico_online));

        } else {
            holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(ImageIds.ico_offline));
        }
        // The toggle only happens for a device with getExpire false and a non-null expire date.
        // These are the listener's own conditions, so every toggle here is processed by it.
        holder.parentCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device.getExpire() != null) {
                    if (!device.getExpire()) {
                        if (device.getExpireDate() != null) {

                            holder.checkbox.setChecked(!holder.checkbox.isChecked());

                        }

                    }
                }

            }
        });
        // Restores a saved selection into selectedMap under its position. The previous checked
        // listener is cleared first and the new one is set after this, so neither fires here.
        holder.checkbox.setOnCheckedChangeListener(null);
        if (device.getSelected()) {
            holder.checkbox.setChecked(true);
            selectedMap.put(groupPosition, device);
        } else {
            holder.checkbox.setChecked(false);
        }
        // Returning false leaves the touch unconsumed, so the checkbox still handles its own
        // touches and clicks.
        holder.checkbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        holder.checkbox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if (device.getExpire() != null) {
                    if (!device.getExpire()) {
                        if (device.getExpireDate() != null) {
                            // The list is emptied before the map changes so that it ends up
                            // holding exactly the map's values, in HashMap iteration order.
                            selectedDevices.clear();

                            if (isChecked) {
                                selectedMap.put(groupPosition, device);
                                selectedChanged = true;
                            } else {
                                selectedMap.remove(groupPosition);
                                deselectedChanged = true;
                            }
                            for (Object entry : selectedMap.entrySet()) {
                                selectedDevices.add(((Map.Entry<Integer, DeviceInformation>) entry).getValue());

                            }
                            // For example, unchecking the only online device while the offline
                            // count is 0 leaves both counts at 0, so sizeAll becomes -1.
                            AllSelectedDevice.setSizeOnline(selectedDevices.size());
                            if (AllSelectedDevice.getSizeOnline() <= 0 && AllSelectedDevice.getSizeOffline() <= 0) {
                                AllSelectedDevice.setSizeAll(-1);
                            }
                            // Refresh the fragment once both a selection and a deselection happened
                            if (selectedChanged && deselectedChanged) {

                                // Both flags are reset before broadcasting, so the next broadcast
                                // needs another check and another uncheck.
                                selectedChanged = deselectedChanged = false;
                                notifyFragment();


                            }

                            // The event carries the toggled device and the shared list, which now
                            // holds the latest selection.
                            DeviceEvent deviceEvent = new DeviceEvent(device, selectedDevices);

                            EventBus.getDefault().post(deviceEvent);

                            // The data source flag is updated by position and the stored row by
                            // pkId, so getSelected returns the new state on a later bind.
                            dataSource.updateCheck(isChecked, groupPosition);
                            DeviceInformation.updateRow(context, isChecked, device.getPkId());

                        }
                    }

                }
            }
        });

        final int expandState = holder.getExpandStateFlags();

        // Flag bits of the expand state: 0x80000000 updated, 8 animate, 4 expanded
        if ((expandState & 0x80000000) != 0) {
            boolean animate = (expandState & 8) != 0;

            int drawable;
            boolean isExpanded = (expandState & 4) != 0;
            drawable = isExpanded ? DrawableResources.bg_group_item_expanded_state : DrawableResources.bg_group_item_normal_state;
            // Background and indicator are updated only when the update flag bit is set. Binds
            // without it keep the holder's previous state.
            holder.container.setBackgroundResource(drawable);
            holder.indicator.setExpanded(isExpanded, animate);
        }

    }

    /**
     * From childs holder get childs ListItem Data And bind them to Views
     **/

    public void bindChildView(final OnlineDeviceAdapter.ChildViewHolder holder, final int groupPosition, final int childPosition, final int viewType) {
        final DeviceDataSource.ListItem child_list_item = dataSource.getChildItem(groupPosition, childPosition);
        holder.childText.setText(child_list_item.getText());
        // The raw list element is unboxed as the drawable id for this child index.
        holder.childIcon.setBackgroundDrawable(context.getResources().getDrawable((int) icons.get(childPosition)));
        int drawable = DrawableResources.bg_item_normal_state;
        holder.container.setBackgroundResource(drawable);

        holder.childContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions 0 to 3 send "setting", "replay", "control" and "safe", matching the
                // icons order. Other positions send nothing. The device is read at click time for
                // the groupPosition captured at bind.
                switch (childPosition) {
                    case 0:
                        EventBus.getDefault().post(new DeviceEvent(dataSource.getDevice(groupPosition), "setting"));
                        break;
                    case 1:
                        EventBus.getDefault().post(new DeviceEvent(dataSource.getDevice(groupPosition), "replay"));
                        break;
                    case 2:
                        EventBus.getDefault().post(new DeviceEvent(dataSource.getDevice(groupPosition), "control"));
                        break;
                    case 3:
                        EventBus.getDefault().post(new DeviceEvent(dataSource.getDevice(groupPosition), "safe"));
                        break;
                }
            }
        });
    }

    //VIEW HOLDERS
    public static class GroupViewHolder extends BaseViewHolder {
        /**
         * Present only on group holders. bindGroupView drives it from the expand-state flags.
         */
        public ExpandableItemIndicator indicator;

        public GroupViewHolder(View v) {
            super(v);
            indicator = (ExpandableItemIndicator) v.findViewById(ViewIds.indicator);
        }
    }

    public static class ChildViewHolder extends BaseViewHolder {
        private final TextView childText;
        private final ImageView childIcon;
        private final FrameLayout childContainer;

        public ChildViewHolder(View v) {
            super(v);
            childText = (TextView) v.findViewById(ViewIds.childText);

            childIcon = (ImageView) v.findViewById(ViewIds.iconChild);
            // childContainer uses the same view id as the inherited container, so both fields hold
            // the same view.
            childContainer = (FrameLayout) v.findViewById(ViewIds.container);
        }
    }

    /**
     * Holds every group-row view found by id. Child holders inherit the lookups, and any id that
     * is not found leaves its field null.
     */
    public static abstract class BaseViewHolder extends AbstractExpandableItemViewHolder {
        public FrameLayout container;
        public TextView type;
        public PersianTextView pelak;
        public TextView name;
        public PersianTextView tvExpire;
        public AutoScaleTextView expireText;
        public RelativeLayout parentCheck;
        public SmoothCheckBox checkbox;
        public ImageView onlineStatus;
        public ImageView remoteImage;
        private boolean pending = false;

        public BaseViewHolder(View v) {
            super(v);
            container = (FrameLayout) v.findViewById(ViewIds.container);
            type = (TextView) v.findViewById(ViewIds.type);
            pelak = (PersianTextView) v.findViewById(ViewIds.pelak);
            name = (TextView) v.findViewById(ViewIds.name);
            tvExpire = (PersianTextView) v.findViewById(ViewIds.tv_expire);
            expireText = (AutoScaleTextView) v.findViewById(ViewIds.expireText);
            parentCheck = (RelativeLayout) v.findViewById(ViewIds.parentCheck);
            checkbox = (SmoothCheckBox) v.findViewById(ViewIds.checkbox);
            onlineStatus = (ImageView) v.findViewById(ViewIds.onlineStatus);
            remoteImage = (ImageView) v.findViewById(ViewIds.img_remote_xt);
        }
    }
}
