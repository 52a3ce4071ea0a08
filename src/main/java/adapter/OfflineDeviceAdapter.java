/*
 * Backs an expandable RecyclerView list of devices. Each group row shows one device taken from
 * DeviceDataSource by position, and its children are action rows whose icon and event both depend
 * on the child index. Group binding fills in the name, plate, vehicle type, expiry and connection
 * icon, and wires a checkbox. A change to that checkbox rebuilds the selection from selectedMap,
 * records the offline count in AllSelectedDevice, posts a DeviceEvent with the selected list on
 * EventBus, and saves the flag through the data source and DeviceInformation.updateRow. Tapping a
 * child posts a DeviceEvent naming an action. selectedMap and selectedDevices are shared by every
 * group bind of one adapter instance.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.project.xenotictracker.widget.AutoScaleTextView;
import com.project.xenotictracker.widget.ExpandableItemIndicator;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.SmoothCheckBox;
import com.project.xenotictracker.widget.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineDeviceAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
    private DeviceDataSource dataSource;
    /**
     * Drawable ids in child order. bindChildView indexes this list by childPosition, so every
     * group's child positions must stay below its four entries or get throws
     * IndexOutOfBoundsException.
     */
    private List icons = new ArrayList();
    private Context context;
    private boolean showCheckbox;
    private DeviceDatabase settings;
    /**
     * Rebuilt from selectedMap on each accepted checkbox change. The same list instance is handed
     * to every DeviceEvent, so a later rebuild also changes the list an earlier event refers to.
     */
    private List selectedDevices = new ArrayList();
    /**
     * Maps an autoboxed group position to its DeviceInformation. Entries are added when a selected
     * device is bound and when a box is checked. They are removed only by the checked-change
     * listener on uncheck.
     */
    private HashMap selectedMap = new HashMap();

    public OfflineDeviceAdapter(DeviceDataSource dataSource, Context context, boolean showCheckbox) {
        this.dataSource = dataSource;
        this.showCheckbox = showCheckbox;
        this.context = context;
        icons.add(ImageIds.ico_edit);
        icons.add(ImageIds.ico_replay);
        icons.add(ImageIds.ico_control);
        icons.add(ImageIds.ico_safe);
        // Stable ids come from getGroupId and getChildId, which read the ids stored on the data
        // source items for each position.
        setHasStableIds(true);
        settings = new DeviceDatabase(context);

    }

    private void notifyFragment() {
        // The broadcast's action and its single extra both use the same fixed string. Only
        // receivers registered for that action with LocalBroadcastManager in this process get it.
        Intent new_intent = new Intent("OfflineDeviceFragment");
        new_intent.putExtra("OfflineDeviceFragment", "OfflineDeviceFragment");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new_intent);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean isLeftMenu) {
        // The cast relies on onCreateGroupViewHolder, which returns a GroupViewHolder for every
        // group view type.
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
        // Each child index is its own view type, so RecyclerView pools holders per index.
        // onCreateChildViewHolder ignores the type and inflates the same layout every time.
        return childPosition;
    }


    public boolean isGroupSelectable(GroupViewHolder holder, int groupPosition, int x, int y, boolean isLeftMenu) {
        final DeviceDataSource.ListItem item = dataSource.getGroupItem(groupPosition);

        // Pinned groups never expand or collapse. Any other group follows its row's enabled and
        // clickable state, and bindGroupView sets clickable to true on every bind.
        if (item.isPinned()) {
            return false;
        }

        else return holder.itemView.isEnabled() && holder.itemView.isClickable();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // The view type is the group position, so group holders are never reused across different
        // positions.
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
    public void bindGroupView(final OfflineDeviceAdapter.GroupViewHolder holder, int groupPosition, final int viewType) {

        final DeviceDataSource.ListItem list_item = dataSource.getGroupItem(groupPosition);
        final DeviceInformation device = dataSource.getDevice(groupPosition);
        // The remote icon shows only when hasDev() equals "1" and the adapter was built with
        // showCheckbox true. The equals call is made on hasDev's result, so a null there throws.
        if (device.hasDev().equals("1") && showCheckbox) {
            holder.remoteImage.setVisibility(View.VISIBLE);
        } else {
            holder.remoteImage.setVisibility(View.GONE);
        }
        holder.remoteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast appears when isConnected is anything but 1. notifyFragment is called
                // on every tap, whether or not the toast was shown.
                if (!(device.getIsConnected() == 1)) {
                    ToastHelper.show(context, context.getString(ResourceIds.connected_server));
                }
                notifyFragment();
            }
        });
        holder.name.setText(list_item.getText());
        // getExpire is a Boolean with three cases. null shows the message and disables the
        // checkbox. true shows expireText, setting its text only when there is no expire date, and
        // disables the checkbox. false hides expireText and enables the checkbox.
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
        // For example, a plate "12A345" gives the carplate label, a space, then "12A345". A null
        // or empty plate shows the unknown-plate string.
        if (!TextUtils.isEmpty(device.getCarPelak())) {
          holder.pelak.setText(this.context.getResources().getString(ResourceIds.carplate)+" "+device.getCarPelak());

        } else {
         holder.pelak.setText(ResourceIds.unknown_carplate);
        }
        // Starts as the unknown label, which is kept for any type not listed below. The switch on
        // a String throws NullPointerException if getDeviceType returns null. "truck" maps to the
        // heavy vehicle label.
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
        // tvExpire is written only when the date parses. Otherwise it is left as it is. The "fa"
        // language formats epoch millis as a Jalali date, and any other language uses
        // formatDateTime. A NullPointerException from either branch is caught and only logged.
        if (dataExpired !=null){
            try {
                if(AppSettings.getDefaultLanguage(context).equals("fa")) {
                    holder.tvExpire.setText(this.context.getString(ResourceIds.end_of_credit) + NetworkUtils.formatJalaliDateTime(dataExpired.getTime()));
                }else {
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
        // Tapping the row area toggles the box only for a device whose getExpire is false and
        // whose expire date is non-null. These are the same conditions the checked listener
        // checks, so the toggle always reaches its body.
        holder.parentCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device.getExpire() != null) {
                    if (!device.getExpire()) {
                        if (device.getExpireDate() != null) {
                            if (!holder.checkbox.isChecked()) {
                                holder.checkbox.setChecked(true);
                            } else {
                                holder.checkbox.setChecked(false);
                            }
                        }

                    }
                }

            }
        });
        // The old listener, captured during this holder's previous bind, is detached before
        // setChecked. Restoring the saved state would otherwise fire it with a stale device and
        // position.
        holder.checkbox.setOnCheckedChangeListener(null);
        if (device.getSelected()) {
            holder.checkbox.setChecked(true);
            // Selected devices are put into the map when bound, so a selection restored from data
            // is counted when the next change rebuilds the list.
            selectedMap.put(groupPosition, device);
        } else {
            holder.checkbox.setChecked(false);
        }
        holder.checkbox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if (device.getExpire() != null) {
                    if (!device.getExpire()) {
                        if (device.getExpireDate() != null) {
                            // Clearing first keeps the list equal to the map's current values.
                            // Those values are copied in HashMap iteration order, which does not
                            // follow group position.
                            selectedDevices.clear();
                            if (isChecked) {
                                selectedMap.put(groupPosition, device);
                            } else {
                                selectedMap.remove(groupPosition);
                            }
                            for (Object entry : selectedMap.entrySet()) {
                                selectedDevices.add(((Map.Entry<Integer, DeviceInformation>) entry).getValue());

                            }
                            // For example, unchecking the last offline device while the online
                            // count is 0 sets the offline count to 0, and sizeAll then becomes -1.
                            AllSelectedDevice.setSizeOffline(selectedDevices.size());
                            if (AllSelectedDevice.getSizeOnline() <= 0 && AllSelectedDevice.getSizeOffline() <= 0) {
                                AllSelectedDevice.setSizeAll(-1);
                            }

                            DeviceEvent deviceEvent = new DeviceEvent(device, selectedDevices);

                            EventBus.getDefault().post(deviceEvent);

                            // The flag is saved by position in the data source and by pkId in
                            // storage, so getSelected can restore it on the next bind.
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
            // The background and indicator change only when the update flag bit is set. Binds
            // without that bit leave the holder's earlier background and indicator state alone.
            holder.container.setBackgroundResource(drawable);
            holder.indicator.setExpanded(isExpanded, animate);
        }

    }

    /**
     * From childs holder get childs ListItem Data And bind them to Views
     **/

    public void bindChildView(final OfflineDeviceAdapter.ChildViewHolder holder, final int groupPosition, final int childPosition, final int viewType) {
        final DeviceDataSource.ListItem child_list_item = dataSource.getChildItem(groupPosition, childPosition);
        holder.childText.setText(child_list_item.getText());
        // The raw list element is cast back to the int drawable id that was stored for this child
        // index.
        holder.childIcon.setBackgroundDrawable(context.getResources().getDrawable((int) icons.get(childPosition)));
        int drawable = DrawableResources.bg_item_normal_state;
        holder.container.setBackgroundResource(drawable);

        holder.childContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Child positions 0 to 3 post "setting", "replay", "control" and "safe", in the
                // same order as the icons list. Any other position posts nothing. The device is
                // looked up when the click happens, using the groupPosition captured at bind time.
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
         * Looked up only in group holders. bindGroupView animates it together with the expanded
         * background.
         */
        public ExpandableItemIndicator indicator;

        public GroupViewHolder(View v) {
            super(v);
            indicator = (ExpandableItemIndicator) v.findViewById(ViewIds.indicator);
        }
    }

    /**
     * childContainer is looked up with the same id as the inherited container, so both fields
     * refer to the same view.
     */
    public static class ChildViewHolder extends BaseViewHolder {
        private TextView childText;
        private ImageView childIcon;
        /**
         * Set from the container id, so click listeners set here go on the inherited container
         * view.
         */
        private FrameLayout childContainer;

        public ChildViewHolder(View v) {
            super(v);
            childText = (TextView) v.findViewById(ViewIds.childText);

            childIcon = (ImageView) v.findViewById(ViewIds.iconChild);
            childContainer = (FrameLayout) v.findViewById(ViewIds.container);
        }
    }

    /**
     * Finds every group-row view by id. Child holders inherit these lookups, and any id not found
     * in the inflated layout leaves its field null.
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
            remoteImage = (ImageView)v.findViewById(ViewIds.img_remote_xt);
        }
    }
}
