/*
 * Shows notification toggles for one device. onCreateView reads the DeviceInformation passed under
 * the "info" argument and calls loadNotificationTypes. On a 200 response, that method replaces the
 * list with the server's notification types and builds the RecyclerView through setupList.
 * Toggling a row sends the change through updateNotification when a network connection exists;
 * otherwise it shows a toast and sets the row back. A 204 response (no body) is treated as an
 * invalid user and opens LoginActivity.
 */
package com.project.xenotictracker.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AnimationIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.NotificationTypeModel;
import com.project.xenotictracker.view.activity.LoginActivity;
import com.project.xenotictracker.widget.ToastHelper;

import adapter.NotificationSettingAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragmentNotification extends Fragment {

    private NotificationSettingAdapter notificationAdapter;
    /**
     * Starts empty and is replaced as a whole by the server list; setupList must run after each
     * replacement because the adapter is built over the list current at that moment.
     */
    private List notificationTypes = new ArrayList<>();
    private DeviceInformation device;
    private RecyclerView notificationList;
    private View rootView;

    /**
     * Builds a new adapter and its change listener each time it runs, then attaches a
     * right-to-left layout animation and a vertical linear layout to the list.
     */
    private void setupList() {
        int resId = AnimationIds.layout_animation_right_to_left;
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), resId);
        notificationAdapter = new NotificationSettingAdapter(getActivity(), notificationTypes);
        notificationAdapter.setListener(new NotificationSettingAdapter.OnSettingChangeListener() {
            @Override
            public void onSettingChanged(int name, boolean value) {
                // With a connection, the toggle is sent for this device's pkId, using the row's id
                // and new state.
                if (NetworkUtils.hasNetworkConnection(getActivity())){
                    updateNotification(device.getPkId(), name, value);
                }else {
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.check_your_internet));
                    // Without a connection the toggle is undone, once the adapter has stored the
                    // new state.
                    notificationList.post(() -> setRowBack(name, value));
                }
            }
        });
        notificationList.setHasFixedSize(true);
        notificationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        notificationList.setLayoutAnimation(animation);
        notificationList.setAdapter(notificationAdapter);
    }


    /**
     * Loads the notification types for the device's pkId; a failed call does nothing and the list
     * stays empty.
     */
    private void loadNotificationTypes() {
        ApiClient.getInstance().getAlarmSettings(device.getPkId()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The null-body branch is checked before the status code, so a non-null body
                    // with a code other than 200 is ignored.
                    if (response.body() != null) {

                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<NotificationTypeModel>>() {
                            }.getType();
                            List<NotificationTypeModel> list = gson.fromJson((String) response.body(), type);
                            notificationTypes = list;
                            setupList();
                        }
                    } else if (response.code() == 204) {
                        ToastHelper.show(App.getAppContext(), getActivity().getResources().getString(ResourceIds.invalid_user));
                        startActivity(new Intent(App.getAppContext(), LoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Sends one toggle to the server via setAlarmSetting; when the call fails or the server
     * refuses it, the row is set back to its former state.
     */
    private void updateNotification(int pkId, int notificationId, boolean isEnabled) {
        ApiClient.getInstance().setAlarmSetting(pkId, notificationId, isEnabled).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful())
                    onFailure(call, null);

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                setRowBack(notificationId, isEnabled);
            }
        });
    }

    /**
     * Sets the row of alarmId back to the state it had before it was toggled to toggledOn, and
     * redraws that row.
     */
    private void setRowBack(int alarmId, boolean toggledOn) {
        for (int i = 0; i < notificationTypes.size(); i++)
            if (((NotificationTypeModel) notificationTypes.get(i)).getAlarmId() == alarmId) {
                ((NotificationTypeModel) notificationTypes.get(i)).setSetting(toggledOn ? 0 : 1);
                notificationAdapter.notifyItemChanged(i);
            }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_notification_alarm_setting, container, false);
        AppSettings.setActiveFragmentNow(getActivity(), SettingFragmentNotification.class.getName());
        notificationList = rootView.findViewById(ViewIds.recyclerview_notification_list_device);
        // The fragment must be created with a Serializable DeviceInformation under "info" before
        // loadNotificationTypes reads its pkId.
        device = (DeviceInformation) getArguments().getSerializable("info");
        loadNotificationTypes();

        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Clears the active-fragment marker set in onCreateView.
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        super.onDestroyView();
    }

}
