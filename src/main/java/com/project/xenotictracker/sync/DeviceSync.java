package com.project.xenotictracker.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.model.DeviceInfoResponse;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.DeviceType;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.settings.AppSettings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the owner's devices in the background, writes each device's connection state into its
 * stored row and hands the map screens the types and states, so they can restyle the markers.
 */
public class DeviceSync {

    public interface SyncCallback {
        void onComplete();
    }

    private final Context context;
    private final Integer ownerPkId;
    private SyncCallback callback;
    private final List<DeviceType> deviceTypes = new ArrayList<>();

    public DeviceSync(Context context, Integer ownerPkId) {
        this.context = context;
        this.ownerPkId = ownerPkId;
    }

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    public List<DeviceType> getDeviceTypes() {
        return deviceTypes;
    }

    /**
     * Asynchronous: the reply arrives on the main thread, and the callback set by then is called.
     */
    public void start() {
        ApiClient.getInstance().getDeviceList(ownerPkId, AppSettings.getSecure(context)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200 && response.body() != null)
                    apply((String) response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /** Updates the rows from the device-list JSON, then calls the callback. */
    void apply(String body) {
        List<DeviceInfoResponse> devices = new Gson().fromJson(body, new TypeToken<List<DeviceInfoResponse>>() {}.getType());
        deviceTypes.clear();
        for (DeviceInfoResponse d : devices) {
            DeviceInformation.updateStatus(context, d.getIsConnected(), d.getId());
            deviceTypes.add(new DeviceType(d.getId(), d.getDeviceType(), d.getIsConnected(), d.getHasDev(), d.getStaticTime()));
        }
        if (callback != null)
            callback.onComplete();
    }
}
