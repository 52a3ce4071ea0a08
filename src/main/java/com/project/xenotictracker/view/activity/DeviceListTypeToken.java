/*
 * A Gson TypeToken subclass that fixes List<DeviceInfoResponse> as the parse type for the device
 * list; it also keeps the callback that created it.
 */
package com.project.xenotictracker.view.activity;

import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.model.DeviceInfoResponse;

import java.util.List;

class DeviceListTypeToken extends TypeToken<List<DeviceInfoResponse>> {
    final DeviceInfoCallback callback;

    DeviceListTypeToken(DeviceInfoCallback deviceInfoCallback) {
        super();
        this.callback = deviceInfoCallback;
    }
}
