/*
 * Click handler for the share button. It shows a wait dialog, computes an expiry one hour from now
 * and asks the server for a share link to the captured device. ShareResponseCallback handles the
 * reply and dismisses the dialog.
 */
package com.project.xenotictracker.view.activity;

import android.view.View;

import app.resources.ResourceIds;

import api.ApiClient;
import util.HeaderUtils;

import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class ShareClickListener implements View.OnClickListener {
    final DeviceInfoCallback deviceInfoCallback;
    final DeviceInformation deviceInfo;

    ShareClickListener(DeviceInfoCallback deviceInfoCallback, DeviceInformation deviceInformation) {
        this.deviceInfoCallback = deviceInfoCallback;
        this.deviceInfo = deviceInformation;
    }

    @Override
    public void onClick(View view) {
        // An earlier wait dialog is dismissed first, so progressDialog holds only the new one,
        // which the response callback dismisses later.
        if (deviceInfoCallback.activity.progressDialog != null) {
            deviceInfoCallback.activity.progressDialog.dismiss();
        }
        deviceInfoCallback.activity.progressDialog = DialogHelper.showSimpleDialog(deviceInfoCallback.activity.getSupportFragmentManager(), deviceInfoCallback.activity.getResources().getString(ResourceIds.pls_wait));
        Calendar calendar = Calendar.getInstance();
        // Field 11 is Calendar.HOUR_OF_DAY. The expiry is the current local time plus one hour,
        // formatted with Latin digits for the server.
        calendar.add(11, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());

        // The request carries the header value, the device's pk id and the expiry string; the
        // reply goes to a ShareResponseCallback bound to this listener.
        ApiClient.getService().createShareLink(HeaderUtils.getHeaderValue(deviceInfoCallback.activity), this.deviceInfo.getPkId(), date).enqueue(new ShareResponseCallback(this));

    }
}
