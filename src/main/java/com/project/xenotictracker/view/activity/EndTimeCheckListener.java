/*
 * Checks the end time when the fragment end-time picker closes. If start and end are the same day
 * (equal startMillis and endMillis) and endTimeOfDay is not after startTimeOfDay, it shows a
 * toast, resets the end label and reopens pickEndDate.
 */
package com.project.xenotictracker.view.activity;

import android.content.DialogInterface;

import app.resources.ResourceIds;

import com.project.xenotictracker.widget.ToastHelper;

class EndTimeCheckListener implements DialogInterface.OnDismissListener {

    final ReplayActivity activity;

    EndTimeCheckListener(ReplayActivity replayActivity) {
        this.activity = replayActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.startMillis == activity.endMillis) {
            if (activity.endTimeOfDay <= activity.startTimeOfDay) {
                ToastHelper.show(activity, activity.getString(ResourceIds.end_tim_must));
                activity.dateDialogCancelled = false;
                activity.endDateView.setText(activity.getString(ResourceIds.end_date));
                activity.pickEndDate();
            }
        }
    }
}
