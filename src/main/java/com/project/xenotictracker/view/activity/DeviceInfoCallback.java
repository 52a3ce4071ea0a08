/*
 * Handles the reply to the device-list request. On 200 it parses the JSON body into
 * DeviceInfoResponse items and maps each one to a DeviceInformation row. Each row keeps the alarm
 * id and selection of the stored row with the same id. It then replaces the stored rows and posts
 * a pager rebuild on the activity's handler after redrawDelay. The device count also sets the main
 * screen: several devices show the all tab with expanded lists and hide share and remote, while
 * one device wires those two buttons to it through ShareClickListener and RemoteButtonListener.
 * 204 sends the user to login, and other codes end in an error message.
 */
package com.project.xenotictracker.view.activity;

import android.content.Intent;
import android.view.View;

import app.resources.ResourceIds;

import api.ErrorMessages;

import com.google.gson.Gson;
import com.project.xenotictracker.model.DeviceInfoResponse;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.widget.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.device.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeviceInfoCallback implements Callback {
    /**
     * The activity whose package-private fields (handler, device fragments, share and remote
     * buttons, redrawDelay) this callback drives; the share and remote listeners reach the
     * activity back through this field.
     */
    final MainActivity activity;

    DeviceInfoCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * A network failure does nothing here: the stored device rows and the pager stay as they were.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A 200 with a null body returns here; other codes go on to their branches below.
        if (response.body() == null && response.code() == 200) return;

        if (response.code() == 200) {

            try {
                Gson gson = new Gson();
                // The token keeps the generic type List<DeviceInfoResponse> at run time, so Gson
                // builds DeviceInfoResponse objects instead of plain maps.
                Type deviceType = new DeviceListTypeToken(this).getType();
                // The body is cast to String, so the service must hand back the raw JSON text; a
                // malformed body throws and ends in the catch below.
                List modelList = gson.fromJson((String) response.body(), deviceType);
                List dataList = new ArrayList();
                Iterator iterator = modelList.iterator();
                String status;
                while (iterator.hasNext()) {
                    DeviceInfoResponse deviceInfoResponse = (DeviceInfoResponse) iterator.next();
                    if (deviceInfoResponse.getLastLocation() != null) {

                        // status starts as the off label and only becomes the on label when
                        // isCourseOn holds for the last location.
                        status = activity.getResources().getString(ResourceIds.off);
                        // The first two characters of course are flags: GPS, then GSM. For
                        // example, "11" is on and "10" is off; a string shorter than 2 characters
                        // or a non-digit is off too.
                        if (deviceInfoResponse.getLastLocation().isCourseOn()) {
                            status = activity.getResources().getString(ResourceIds.on);
                        }
                        // Arguments follow the constructor's positional order; the last location
                        // supplies the location id, latitude, longitude, speed, update time and
                        // GPS information slots.
                        DeviceInformation deviceInformation = new DeviceInformation(deviceInfoResponse.getId(), deviceInfoResponse.getUserId(), deviceInfoResponse.getDeviceName(), deviceInfoResponse.getDeviceModel(), deviceInfoResponse.getDeviceType(), deviceInfoResponse.getDeviceImei(), deviceInfoResponse.getDevicePhone(), deviceInfoResponse.getCarPelak(), deviceInfoResponse.getCarOwner(), deviceInfoResponse.getCarOwnerPhone(), deviceInfoResponse.getCarOwnerCellPhone(), deviceInfoResponse.getColor(), deviceInfoResponse.getExpireDate(), deviceInfoResponse.getDeviceIp(), deviceInfoResponse.getDevicePort(), deviceInfoResponse.getIsConnected(), deviceInfoResponse.getLastLocation().getId(), deviceInfoResponse.getLastLocation().getLatitude(), deviceInfoResponse.getLastLocation().getLongitude(), deviceInfoResponse.getExpire(), deviceInfoResponse.getLastLocation().getSpeed(), deviceInfoResponse.getLastLocation().getUpdatedAt(), deviceInfoResponse.getLastLocation().getGpsInformation(), status, deviceInfoResponse.getStaticTime(), deviceInfoResponse.getInFreeSupport(), deviceInfoResponse.getModelName(), deviceInfoResponse.hasDev(), deviceInfoResponse.hasControl(), deviceInfoResponse.hasSafeArea());


                        // Looks up the row stored by the previous load, before the clear further
                        // down removes it. The last alarm id is copied over. The selection
                        // survives only when that row was selected and not expired. A device not
                        // stored yet keeps the constructor's selection.
                        DeviceInformation mydevice = DeviceInformation.getDeviceWithId(activity, deviceInfoResponse.getId());
                        if (mydevice != null) {
                            deviceInformation.setLastAlarmId(mydevice.getLastAlarmId());
                            if (mydevice.getSelected()) {
                                if (!mydevice.getExpire()) {
                                    deviceInformation.setSelected(true);
                                } else {
                                    deviceInformation.setSelected(false);
                                }

                            } else {
                                deviceInformation.setSelected(false);
                            }
                        }
                        dataList.add(deviceInformation);
                    } else {
                        // Without a last location there is no course, so the status stays off.
                        status = activity.getResources().getString(ResourceIds.off);
                        // Same mapping as the located branch, but with location id 0, fixed
                        // literal coordinates, and empty speed, update time and GPS information.
                        DeviceInformation deviceInformation = new DeviceInformation(deviceInfoResponse.getId(), deviceInfoResponse.getUserId(), deviceInfoResponse.getDeviceName(), deviceInfoResponse.getDeviceModel(), deviceInfoResponse.getDeviceType(), deviceInfoResponse.getDeviceImei(), deviceInfoResponse.getDevicePhone(), deviceInfoResponse.getCarPelak(), deviceInfoResponse.getCarOwner(), deviceInfoResponse.getCarOwnerPhone(), deviceInfoResponse.getCarOwnerCellPhone(), deviceInfoResponse.getColor(), deviceInfoResponse.getExpireDate(), deviceInfoResponse.getDeviceIp(), deviceInfoResponse.getDevicePort(), deviceInfoResponse.getIsConnected(), 0, "32.4279", "53.6880", deviceInfoResponse.getExpire(), "", "", "", status, deviceInfoResponse.getStaticTime(), deviceInfoResponse.getInFreeSupport(), deviceInfoResponse.getModelName(), deviceInfoResponse.hasDev(), deviceInfoResponse.hasControl(), deviceInfoResponse.hasSafeArea());


                        // Same carry-over of last alarm id and selection as in the located branch
                        // above.
                        DeviceInformation mydevice = DeviceInformation.getDeviceWithId(activity, deviceInfoResponse.getId());
                        if (mydevice != null) {
                            deviceInformation.setLastAlarmId(mydevice.getLastAlarmId());
                            if (mydevice.getSelected()) {
                                if (!mydevice.getExpire()) {
                                    deviceInformation.setSelected(true);
                                } else {
                                    deviceInformation.setSelected(false);
                                }

                            } else {
                                deviceInformation.setSelected(false);
                            }
                        }
                        dataList.add(deviceInformation);

                    }
                }
                // With two or more devices the all tab is shown, the online and offline lists open
                // expanded, and the per-device share and remote buttons are hidden.
                if (dataList.size() > 1) {
                    activity.allDeviceFragment.setUserVisible(true);
                    activity.onlineDeviceFragment.setDefaultExpanded(true);
                    activity.offlineDeviceFragment.setDefaultExpanded(true);
                    activity.shareButton.setVisibility(View.GONE);
                    activity.remoteButton.setVisibility(View.GONE);
                } else {
                    // Reached with one device or with none. With none, get(0) throws, and the
                    // catch below stores an empty list and still rebuilds the pager.
                    DeviceInformation deviceInformation = (DeviceInformation) dataList.get(0);
                    activity.allDeviceFragment.setUserVisible(false);
                    activity.onlineDeviceFragment.setDefaultExpanded(false);
                    activity.offlineDeviceFragment.setDefaultExpanded(false);
                    activity.shareButton.setVisibility(View.VISIBLE);
                    // Both listeners capture this one device, so share and remote act on it until
                    // the next load wires them again.
                    activity.shareButton.setOnClickListener(new ShareClickListener(this, deviceInformation));

                    activity.remoteButton.setVisibility(View.VISIBLE);
                    activity.remoteButton.setOnClickListener(new RemoteButtonListener(this, deviceInformation));


                }
                // Clear followed by insert replaces the stored rows wholesale; the getDeviceWithId
                // lookups above must run before this clear to see the previous rows.
                DeviceInformation.clear(activity);
                DeviceInformation.insert(activity, (ArrayList<DeviceInformation>) dataList);
                // The rebuild is posted to the activity's handler and runs 200 ms later, after the
                // store has been rewritten.
                activity.handler.postDelayed(() -> activity.setupDevicePager(), activity.redrawDelay);
            } catch (Exception e) {
                try {
                    // Any failure in parsing, mapping or layout ends here: the stored devices are
                    // emptied and the pager is rebuilt, so the lists show no devices instead of
                    // old ones.
                    ArrayList list = new ArrayList();
                    DeviceInformation.clear(activity);
                    DeviceInformation.insert(activity, list);
                    activity.handler.postDelayed(() -> activity.setupDevicePager(), activity.redrawDelay);
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else if (response.code() == 204) {
            // 204 is treated as an unknown user: a toast, then the login screen is started; this
            // activity is not finished here.
            ToastHelper.show(activity, activity.getResources().getString(ResourceIds.invalid_user));
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (response.code() == 404) {
            // 404 and, in the next branch, 400 both pass the response to the shared error handler.
            AppUtils.handleError(response, activity);
        } else if (response.code() == 400) {
            AppUtils.handleError(response, activity);
        } else {
            // Any other status shows the generic error message.
            ToastHelper.show(activity, ErrorMessages.getMessage("", activity));
        }

    }
}
