/*
 * Shows the fence list dialog pre-filled with the fragment's current alarm type, alarm mode and
 * fence name. The chosen values are written back into those SafeZoneFragment fields, and then the
 * soft keyboard is hidden.
 */
package com.project.xenotictracker.view.fragment;

import app.settings.NetworkUtils;

import com.project.xenotictracker.widget.dialog.DialogHelper;

class FenceDialogRunnable implements Runnable {

    final SafeZoneFragment fragment;

    FenceDialogRunnable(SafeZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.showListDialog(fragment.getFragmentManager(), (alarmId, alarmName, name) -> {
            fragment.alarmType = alarmId;
            fragment.alarmMode = alarmName;
            fragment.fenceName = name;
            NetworkUtils.hideKeyboard(fragment.getActivity(), fragment.getView());
        }, fragment.alarmType, fragment.alarmMode, fragment.fenceName);
    }
}
