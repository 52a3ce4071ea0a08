package com.project.xenotictracker.view.fragment;

import com.project.xenotictracker.widget.dialog.DialogHelper;

import app.settings.NetworkUtils;

/**
 * Opens the fence settings dialog and writes the chosen alarm type, mode and name back to the
 * fragment, which sends them on save.
 */
class FenceDialogTask implements Runnable {
    final SafeZoneFragment2 fragment;

    FenceDialogTask(SafeZoneFragment2 fragment2) {
        fragment = fragment2;
    }


    /**
     * The current values are passed in so the dialog opens prefilled when editing.
     */
    public void run() {
        DialogHelper.showListDialog(fragment.getFragmentManager(),
                (t, f, fl) -> {
                    fragment.alarmType = t;
                    fragment.mode = f;
                    fragment.fenceName = fl;

                    NetworkUtils.hideKeyboard(fragment.getActivity(), fragment.getView());
                }, fragment.alarmType, fragment.mode, fragment.fenceName);
    }
}
