/*
 * Runnable that the safe-zone fragment posts to open a list dialog pre-filled with its alarm type,
 * mode and fence name. When the user picks, it writes the three values back into those fields and
 * hides the keyboard.
 */
package com.project.xenotictracker.view.fragment;

import com.project.xenotictracker.widget.dialog.DialogHelper;

import app.settings.NetworkUtils;

class FenceDialogTask implements Runnable {
    final SafeZoneFragment2 fragment;

    FenceDialogTask(SafeZoneFragment2 fragment) {
        this.fragment = fragment;
    }


    public void run() {
        DialogHelper.showListDialog(fragment.getFragmentManager(),
                (alarmId, alarmName, name) -> {
                    fragment.alarmType = alarmId;
                    fragment.mode = alarmName;
                    fragment.fenceName = name;

                    NetworkUtils.hideKeyboard(fragment.getActivity(), fragment.getView());
                }, fragment.alarmType, fragment.mode, fragment.fenceName);
    }
}
