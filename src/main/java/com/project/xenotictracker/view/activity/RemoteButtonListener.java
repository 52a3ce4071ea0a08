/*
 * Click handler for the remote button in the one-device layout. It broadcasts the all-tab pager
 * rebuild, then opens the remote bottom sheet with the captured device as its serializable
 * DeviceInfo argument.
 */
package com.project.xenotictracker.view.activity;

import android.os.Bundle;
import android.view.View;

import com.project.xenotictracker.model.DeviceInformation;

class RemoteButtonListener implements View.OnClickListener {
    final DeviceInfoCallback deviceInfoCallback;
    final DeviceInformation deviceInfo;

    RemoteButtonListener(DeviceInfoCallback deviceInfoCallback, DeviceInformation deviceInformation) {
        this.deviceInfoCallback = deviceInfoCallback;
        this.deviceInfo = deviceInformation;
    }

    @Override
    public void onClick(View view) {
        // The broadcast reaches allReceiver in MainActivity, which rebuilds the pager on the all
        // tab.
        deviceInfoCallback.activity.sendAllDeviceBroadcast();

        RemoteBottomSheetDialogFragment bottomSheetDialogFragment = new RemoteBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DeviceInfo", this.deviceInfo);
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(deviceInfoCallback.activity.getSupportFragmentManager(), "SampleBottomSheet");
    }
}
