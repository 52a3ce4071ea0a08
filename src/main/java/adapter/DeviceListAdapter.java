/*
 * Turns a DeviceDataSource into a two-level expandable RecyclerView list. Each group row shows one
 * device with its name, vehicle type, plate, credit end date, online state and a selection
 * checkbox. Each group's child rows are menu entries whose click posts a DeviceEvent on EventBus,
 * tagged by child position. Checkbox changes are collected in selectedDeviceMap, copied into
 * selectedDevices, posted as a DeviceEvent and saved through the data source and
 * DeviceInformation.updateRow. First-run guide popups are chained through AppSettings flags:
 * showMenuGuide expands group 0 and re-arms the child guides, and bindChildView then shows each
 * child guide when the previous one is dismissed.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableResources;
import app.resources.ImageIds;
import app.resources.LayoutIds;
import app.resources.PopupFactory;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.settings.NetworkUtils;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.AllSelectedDevice;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.AutoScaleTextView;
import com.project.xenotictracker.widget.ExpandableItemIndicator;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.SmoothCheckBox;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import org.greenrobot.eventbus.EventBus;

import app.tracker.state.DeviceCommandService;
import app.tracker.state.DeviceEvent;
import app.device.DeviceDatabase;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The generic holder types are plain RecyclerView.ViewHolder, so each bind and expand callback
 * casts to GroupViewHolder or ChildViewHolder before calling the typed helper methods below.
 */
public class DeviceListAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    /**
     * Used for resources, settings and popups, and cast to MainActivity when the remote icon is
     * clicked, so it must be a MainActivity whenever that icon can be shown.
     */
    public Activity activity;
    private DeviceDataSource dataModel;
    /**
     * Looked up by childPosition in bindChildView, so child positions must stay within 0 to 3, the
     * four icons added in the constructor.
     */
    private List menuIcons = new ArrayList<>();
    static int fontApplied;
    private boolean pendingRefresh = false;
    /**
     * Rebuilt from selectedDeviceMap on every accepted checkbox change and sent inside the
     * DeviceEvent posted right after.
     */
    private List selectedDevices = new ArrayList<>();
    private List devices = new ArrayList<>();
    /**
     * Keys are boxed group positions and values are the DeviceInformation bound there. Entries are
     * added both when a selected row is bound and when a box is checked, so a key tracks a row's
     * place in the list, not a device id.
     */
    private HashMap selectedDeviceMap = new HashMap<>();
    /**
     * Set on a check and on an uncheck. Once both have happened since the last reset, a refresh
     * broadcast goes out and both reset to false.
     */
    private boolean hasSelectedOn;
    private boolean hasSelectedOff = false;
    private DeviceDatabase deviceDb;
    private OnGuideDismissedListener selectListener;
    /**
     * Anchors for the four child-menu guide popups. They are filled once by bindChildView and not
     * cleared in this class, so they keep pointing at the containers of the first child rows
     * bound.
     */
    private FrameLayout guideSettingTarget;
    private FrameLayout guideReplayTarget;
    private FrameLayout guideControlTarget;
    private FrameLayout guideSafeTarget;
    /**
     * Stored by showMenuGuide and used by the last child guide popup to collapse group 0.
     */
    private RecyclerViewExpandableItemManager expandableManager;
    private DeviceInformation currentDevice = null;
    /**
     * When false, the remote icon stays hidden on every group row, whatever the device reports.
     */
    private boolean showSelection = false;

    /**
     * The icon order must match the switch in bindChildView's click handler: position 0 posts
     * setting, 1 replay, 2 control and 3 safe.
     */
    public DeviceListAdapter(DeviceDataSource model, Activity activity, boolean showSelection) {
        dataModel = model;
        this.activity = activity;

        menuIcons.add(Integer.valueOf(ImageIds.ico_edit));
        menuIcons.add(Integer.valueOf(ImageIds.ico_replay));
        menuIcons.add(Integer.valueOf(ImageIds.ico_control));
        menuIcons.add(Integer.valueOf(ImageIds.ico_safe));
        // Set here before any observer registers, as RecyclerView requires. The ids come from
        // getGroupId and getChildId.
        setHasStableIds(true);
        devices = DeviceInformation.getAll(activity);
        deviceDb = new DeviceDatabase(activity);
        this.showSelection = showSelection;
    }

    /**
     * Sends a broadcast through LocalBroadcastManager, so it stays inside the app. The action is
     * "AllDeviceFragment" and the same string is used as extra key and value, so receivers must
     * register for that action.
     */
    private void broadcastDeviceRefresh() {
        Intent intent = new Intent("AllDeviceFragment");
        intent.putExtra("AllDeviceFragment", "AllDeviceFragment");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * The manager may expand or collapse a group only when canDragItem agrees: the row is not
     * pinned and its view is both enabled and clickable.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int headerPosition, int dragHeaderPosition, int childPosition, boolean isDragging) {
        return canDragItem((GroupViewHolder) holder, headerPosition, dragHeaderPosition, childPosition, isDragging);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_group_all_item, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_all, parent, false);
        return new ChildViewHolder(v);
    }


    /**
     * Does nothing visible once the menu guide is marked seen. Otherwise it anchors a popup on the
     * l_container found under view. Any exception, for example from a missing view, is caught and
     * printed.
     */
    public void showMenuGuide(final View view, final RecyclerViewExpandableItemManager itemManager) {
        try {
            FrameLayout container = view.findViewById(ViewIds.l_container);
            // Stored even when the guide is skipped, so the last child guide can collapse group 0
            // later.
            expandableManager = itemManager;
            if (!AppSettings.getGuideMainPageDeviceMenu(activity)) {
                PopupFactory.showPopup(activity, container, activity.getString(ResourceIds.guide_device_menu_title), activity.getString(ResourceIds.guide_device_menu_description), new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View v) {
                        // Expanding group 0 makes its child rows bind. Their guide chain reads the
                        // flags below only inside a 300 ms delayed runnable, so resetting them
                        // right after this call still takes effect for those rows.
                        itemManager.expandGroup(0);
                        // Mark the menu guide as seen and queue the child menu guides
                        AppSettings.setGuideMainPageDeviceMenu(activity, true);
                        AppSettings.setGuideChildMenuSetting(activity, false);
                        AppSettings.setGuideChildMenuReplay(activity, false);
                        AppSettings.setGuideChildMenuControl(activity, false);
                        AppSettings.setGuideChildMenuSafeZone(activity, false);
                    }
                }, new PopupFactory.PopupOptions() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the row from the data source's child item and the icon at childPosition, then wires
     * the click and guide behaviour. The click handler reads the device at click time using the
     * groupPosition captured at bind; a position outside 0 to 3 posts nothing.
     */
    public void bindChildView(final ChildViewHolder holder, final int groupPosition, final int childPosition, final int viewType) {

        final DeviceDataSource.ListItem item = dataModel.getChildItem(groupPosition, childPosition);
        holder.childText.setText(item.getText());
        holder.childIcon.setBackgroundDrawable(activity.getResources().getDrawable((Integer) menuIcons.get(childPosition)));
        final int bgRes = DrawableResources.bg_item_normal_state;
        holder.container.setBackgroundResource(bgRes);

        holder.childContainer.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         switch (childPosition) {
                                                             case 0:
                                                                 // Each case sends the device of the enclosing group
                                                                 // with a fixed tag; subscribers choose the screen by
                                                                 // that tag.
                                                                 EventBus.getDefault().post(new DeviceEvent(dataModel.getDevice(groupPosition), "setting"));
                                                                 break;
                                                             case 1:
                                                                 EventBus.getDefault().post(new DeviceEvent(dataModel.getDevice(groupPosition), "replay"));
                                                                 break;
                                                             case 2:
                                                                 EventBus.getDefault().post(new DeviceEvent(dataModel.getDevice(groupPosition), "control"));
                                                                 break;
                                                             case 3:
                                                                 EventBus.getDefault().post(new DeviceEvent(dataModel.getDevice(groupPosition), "safe"));
                                                                 break;
                                                         }
                                                     }
                                                 }
        );
        // The first four bound child rows become the targets of the guide popups
        if (guideSettingTarget == null) {
            guideSettingTarget = holder.childContainer;
        } else if (guideReplayTarget == null) {
            guideReplayTarget = holder.childContainer;
        } else if (guideControlTarget == null) {
            guideControlTarget = holder.childContainer;
        } else if (guideSafeTarget == null) {
            guideSafeTarget = holder.childContainer;
        }
        // Shows the child menu guides one after another, each on dismissal of the previous one
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppSettings.getGuideChildMenuSetting(activity)) {
                    AppSettings.setGuideChildMenuSetting(activity, true);
                    PopupFactory.showPopup(activity, guideSettingTarget, activity.getString(ResourceIds.guide_device_setting_title), activity.getString(ResourceIds.guide_device_setting_description), new PopupFactory.PopupClickListener() {
                        @Override
                        public void onPopupClick(View view) {
                            if (!AppSettings.getGuideChildMenuReplay(activity)) {
                                AppSettings.setGuideChildMenuReplay(activity, true);
                                PopupFactory.showPopup(activity, guideReplayTarget, activity.getString(ResourceIds.guide_device_replay_title), activity.getString(ResourceIds.guide_device_replay_description), new PopupFactory.PopupClickListener() {
                                    @Override
                                    public void onPopupClick(View view) {
                                        if (!AppSettings.getGuideChildMenuControl(activity)) {
                                            AppSettings.setGuideChildMenuControl(activity, true);
                                            PopupFactory.showPopup(activity, guideControlTarget, activity.getString(ResourceIds.guide_device_control_title), activity.getString(ResourceIds.guide_device_control_description), new PopupFactory.PopupClickListener() {
                                                @Override
                                                public void onPopupClick(View view) {
                                                    if (!AppSettings.getGuideChildMenuSafeZone(activity)) {
                                                        AppSettings.setGuideChildMenuSafeZone(activity, true);
                                                        PopupFactory.showPopup(activity, guideSafeTarget, activity.getString(ResourceIds.guide_device_safe_zone_title), activity.getString(ResourceIds.guide_device_safe_zone_description), new PopupFactory.PopupClickListener() {
                                                            @Override
                                                            public void onPopupClick(View view) {
                                                                try {
                                                                    // Collapses the group that showMenuGuide expanded,
                                                                    // then sends command 6 through DeviceCommandService.
                                                                    // Any exception here, including one from
                                                                    // expandableManager not being set yet, is caught and
                                                                    // printed.
                                                                    expandableManager.collapseGroup(0);
                                                                    DeviceCommandService.getInstance().sendCommand(6);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new PopupFactory.PopupOptions() {
                                                        });
                                                    }
                                                }
                                            }, new PopupFactory.PopupOptions() {
                                            });
                                        }
                                    }
                                }, new PopupFactory.PopupOptions() {
                                });
                            }
                        }
                    }, new PopupFactory.PopupOptions() {
                    });
                }
            }
        }, 300);
    }

    /**
     * Only headerPosition and the holder affect the result. bindGroupView sets each group row
     * clickable, so for an unpinned bound row the answer depends on whether its view is enabled.
     */
    public boolean canDragItem(GroupViewHolder holder, int headerPosition, int dragHeaderPosition, int childPosition, boolean isDragging) {

        final DeviceDataSource.ListItem listItem = dataModel.getGroupItem(headerPosition);

        if (listItem.isPinned()) {
            return false;
        }

        return holder.itemView.isEnabled() && holder.itemView.isClickable();
    }

    /**
     * Fills one device row from the group item and the DeviceInformation at groupPosition. It sets
     * listeners for the remote icon, the row tap and the checkbox, restores the check state
     * without firing the listener, and updates the background and indicator from the expand flags.
     */
    public void bindGroupView(final GroupViewHolder holder, final int groupPosition, int dragHeaderPosition) {

        final DeviceDataSource.ListItem item = dataModel.getGroupItem(groupPosition);
        // A local per bind, so the click and check listeners below act on this row's device.
        final DeviceInformation currentDevice = dataModel.getDevice(groupPosition);
        // hasDev is compared as a string, so only the exact text "1" counts as true.
        final boolean hasDev = currentDevice.hasDev().equals("1");
        if (hasDev && showSelection) {
            holder.remoteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.remoteIcon.setVisibility(View.GONE);
        }
        // The listener is attached whether or not the icon is visible. Every click first sends the
        // refresh broadcast. The info dialog opens only when the device reports isConnected 1 and
        // hasDev "1"; otherwise a toast shows the connected_server string.
        holder.remoteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                broadcastDeviceRefresh();
                if (currentDevice.getIsConnected() == 1 && (currentDevice.hasDev().equals("1"))) {
                    DialogHelper.showDeviceInfoDialog(((MainActivity) activity).getSupportFragmentManager(), activity, currentDevice);
                } else {
                    ToastHelper.show(activity, activity.getString(ResourceIds.connected_server));
                }
            }
        });
        if (fontApplied == 0) {
            fontApplied = 1;
        }
        Typeface type;
        // Only the "en" language loads the Aleo font from assets, and it does so on every bind.
        // For any other language the labels keep the typeface they already have.
        String lang = AppSettings.getDefaultLanguage(App.getAppContext());
        if (lang.equals("en")) {
            type = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/Aleo-Regular.otf");
            holder.typeLabel.setTypeface(type);
            holder.expireLabel.setTypeface(type);
            holder.plateLabel.setTypeface(type);
            holder.expireText.setTypeface(type);
            holder.nameLabel.setTypeface(type);
        }
        holder.nameLabel.setText(item.getText());
        // The tag carries the device's pkId, so code that holds only the name view can find its
        // device.
        holder.nameLabel.setTag(currentDevice.getPkId());

        // getExpire has three states. null shows the connected_server text and disables the
        // checkbox. true shows expireText, sets its text only when there is no expire date, and
        // disables the checkbox. false hides expireText and enables the checkbox.
        if (currentDevice.getExpire() != null) {
            if (currentDevice.getExpire()) {
                holder.expireText.setVisibility(View.VISIBLE);
                if (currentDevice.getExpireDate() == null) {
                    holder.expireText.setText(ResourceIds.connected_server);
                }
                holder.checkBox.setEnabled(false);
            } else {
                holder.expireText.setVisibility(View.GONE);
                holder.checkBox.setEnabled(true);
            }
        } else {
            holder.expireText.setText(ResourceIds.connected_server);
            holder.expireText.setVisibility(View.VISIBLE);
            holder.checkBox.setEnabled(false);
        }

        holder.itemView.setClickable(true);
        Date expiration;

        // An empty or null plate falls back to the unknown_carplate string. Otherwise the carplate
        // label and the value are joined with a space.
        if (!TextUtils.isEmpty(currentDevice.getCarPelak())) {
            holder.plateLabel.setText(activity.getResources().getString(ResourceIds.carplate) + " " + currentDevice.getCarPelak());
        } else {
            holder.plateLabel.setText(ResourceIds.unknown_carplate);
        }

        // Any type string not listed keeps the unknown label. For example "truck" maps to
        // heavy_vehicle and "motor" to motor.
        String ch = activity.getString(ResourceIds.unknown);
        switch (currentDevice.getDeviceType()) {
            case "other":
                ch = activity.getString(ResourceIds.other);
                break;
            case "bus":
                ch = activity.getString(ResourceIds.bus);
                break;
            case "car":
                ch = activity.getString(ResourceIds.car);
                break;
            case "truck":
                ch = activity.getString(ResourceIds.heavy_vehicle);
                break;
            case "taxi":
                ch = activity.getString(ResourceIds.taxi);
                break;
            case "motor":
                ch = activity.getString(ResourceIds.motor);
                break;
        }
        // When a date string exists, it is parsed by NetworkUtils. If the result is not null, it
        // is shown after the end_of_credit label, in Jalali form when the language is "fa" and in
        // the standard form otherwise.
        if (currentDevice.getExpireDate() != null) {
            expiration = NetworkUtils.parseDateTime(currentDevice.getExpireDate());
        } else {
            expiration = null;
        }
        holder.typeLabel.setText(ch);
        if (expiration != null) {
            try {
                if (AppSettings.getDefaultLanguage(activity).equals("fa")) {
                    holder.expireLabel.setText(activity.getString(ResourceIds.end_of_credit) + NetworkUtils.formatJalaliDateTime(expiration.getTime()));
                } else {
                    holder.expireLabel.setText(activity.getString(ResourceIds.end_of_credit) + NetworkUtils.formatDateTime(expiration.getTime()));
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

        if (currentDevice.getIsConnected() == 1) {
            holder.onlineStatus.setImageDrawable(activity.getResources().getDrawable(ImageIds.ico_online));
        } else {
            holder.onlineStatus.setImageDrawable(activity.getResources().getDrawable(ImageIds.ico_offline));
        }

        // Tapping the surrounding area toggles the checkbox, but only under the same guard the
        // check listener uses: expire is false and an expire date exists. Taps on expired or
        // unknown rows do nothing.
        holder.parentCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentDevice.getExpire() != null && !currentDevice.getExpire() && currentDevice.getExpireDate() != null) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                    } else {
                        holder.checkBox.setChecked(true);
                    }
                }
            }
        });

        // The listener is detached before the saved state is applied. Without this, setting the
        // state of a recycled holder would trigger the old or new listener, posting events and
        // writing to storage just for a rebind.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (currentDevice.getSelected()) {
            holder.checkBox.setChecked(true);
            // Rebinding a selected row re-adds it to the map, so selections survive scrolling even
            // without a checkbox change.
            selectedDeviceMap.put(groupPosition, currentDevice);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {

                // For example, with the map holding {0: A}, checking row 2 gives the map {0: A, 2:
                // B} and selectedDevices [A, B] in HashMap order. setSizeAll gets 2 and the online
                // and offline sizes are set to 1. If an uncheck happened earlier, the refresh
                // broadcast is sent and both flags reset.
                if (currentDevice.getExpire() != null && !currentDevice.getExpire() && currentDevice.getExpireDate() != null) {
                    selectedDevices.clear();
                    if (isChecked) {
                        selectedDeviceMap.put(groupPosition, currentDevice);
                        hasSelectedOn = true;
                    } else {
                        selectedDeviceMap.remove(groupPosition);
                        hasSelectedOff = true;
                    }
                    for (Object o : selectedDeviceMap.entrySet()) {
                        Map.Entry pairs = (Map.Entry) o;
                        selectedDevices.add(pairs.getValue());
                    }
                    AllSelectedDevice.setSizeAll(selectedDevices.size());
                    if (selectedDevices.size() > 0) {
                        AllSelectedDevice.setSizeOnline(1);
                        AllSelectedDevice.setSizeOffline(1);
                    } else {
                        AllSelectedDevice.setSizeOnline(0);
                        AllSelectedDevice.setSizeOffline(0);
                    }

                    if (hasSelectedOn && hasSelectedOff) {
                        hasSelectedOn = hasSelectedOff = false;

                        broadcastDeviceRefresh();
                    }
                    // The event carries the device that changed and the rebuilt selection list.
                    // The data source and the stored row are then updated, the latter keyed by
                    // pkId.
                    EventBus.getDefault().post(new DeviceEvent(currentDevice, selectedDevices));
                    dataModel.updateCheck(isChecked, groupPosition);
                    DeviceInformation.updateRow(activity, isChecked, currentDevice.getPkId());
                }
            }
        });
        // The indicator and background change only when the manager marks the state as updated.
        // The indicator animates only when the expanded state itself changed, not on a plain
        // rebind.
        final int expandState = holder.getExpandStateFlags();

        if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_UPDATED) != 0) {
            boolean isExpanded;
            boolean animateIndicator = ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0);

            if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                isExpanded = true;
                final int bgRes = DrawableResources.bg_group_item_expanded_state;
                holder.container.setBackgroundResource(bgRes);

            } else {
                isExpanded = false;
                final int bgRes = DrawableResources.bg_group_item_normal_state;
                holder.container.setBackgroundResource(bgRes);
            }
            holder.indicator.setExpanded(isExpanded, animateIndicator);
        }
    }

    /**
     * Anchors a popup on the l_checkbox found under view. Dismissing it marks the
     * alert-notification guide as seen and calls selectListener if one is set.
     */
    public void showSelectGuide(View view) {
        SmoothCheckBox checkBox = view.findViewById(ViewIds.l_checkbox);
        PopupFactory.showPopup(activity, checkBox, activity.getString(ResourceIds.guide_select_device_title), activity.getString(ResourceIds.guide_select_device_description), new PopupFactory.PopupClickListener() {
            @Override
            public void onPopupClick(View view) {
                AppSettings.setGuideMainPageAlertNotification(activity, true);
                if (selectListener != null) {
                    selectListener.onDismissed();
                }
            }
        }, new PopupFactory.PopupOptions() {
        });
    }

    @Override
    public int getGroupCount() {
        return dataModel.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return dataModel.getChildCount(groupPosition);
    }

    /**
     * Because stable ids are on, these ids must be unique and must not change for the same item
     * across data updates.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return dataModel.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataModel.getChildItem(groupPosition, childPosition).getChildId();
    }

    /**
     * Each group position gets its own view type, so group holders are recycled only among rows at
     * the same position. The value reaches bindGroupView as its dragHeaderPosition argument.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child view types equal child positions 0 to 3, matching the icon index and click tag of each
     * menu row.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition,
                                      int viewType) {
        bindGroupView((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildView((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    /**
     * Called with the listener that showSelectGuide notifies when its popup is dismissed; null
     * turns off the notification.
     */
    public void setSelectListener(OnGuideDismissedListener listener) {
        this.selectListener = listener;
    }

    public interface OnGuideDismissedListener {
        void onDismissed();
    }

    /**
     * Group and child holders both look up these views from their own layout. bindChildView uses
     * only container among them.
     */
    public abstract static class BaseViewHolder extends AbstractExpandableItemViewHolder {
        public FrameLayout container;
        public TextView typeLabel;
        public PersianTextView expireLabel, plateLabel;
        public TextView nameLabel;
        public AutoScaleTextView expireText;
        public RelativeLayout parentCheck;
        public SmoothCheckBox checkBox;
        public ImageView onlineStatus, remoteIcon;

        public BaseViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.l_container);
            typeLabel = itemView.findViewById(ViewIds.l_type);
            expireLabel = itemView.findViewById(ViewIds.tv_l_expire);
            plateLabel = itemView.findViewById(ViewIds.l_pelak);
            nameLabel = itemView.findViewById(ViewIds.l_name);
            expireText = itemView.findViewById(ViewIds.l_expireText);
            parentCheck = itemView.findViewById(ViewIds.l_parentCheck);
            checkBox = itemView.findViewById(ViewIds.l_checkbox);
            onlineStatus = itemView.findViewById(ViewIds.l_onlineStatus);
            remoteIcon = itemView.findViewById(ViewIds.img_remote_xt);
        }
    }

    public static class ChildViewHolder extends BaseViewHolder {
        private TextView childText;
        private ImageView childIcon;
        private FrameLayout childContainer;

        public ChildViewHolder(View itemView) {
            super(itemView);
            childText = itemView.findViewById(ViewIds.l_childText);
            childIcon = itemView.findViewById(ViewIds.l_iconChild);
            // This uses the same id as container on the same view, so both fields refer to the
            // same view. Its background, click handler and guide anchoring all apply to that one
            // view.
            childContainer = itemView.findViewById(ViewIds.l_container);
        }
    }

    public static class GroupViewHolder extends BaseViewHolder {
        /**
         * Found only in the group layout and driven by bindGroupView from the manager's expand
         * flags.
         */
        public ExpandableItemIndicator indicator;

        public GroupViewHolder(View v) {
            super(v);
            indicator = v.findViewById(ViewIds.l_indicator);
        }
    }
}
