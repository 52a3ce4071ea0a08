/*
 * Runs when the platform end-time picker closes and applies the same-day rule. Equal startMillis
 * and endMillis mean one day, and an endTimeOfDay at or before startTimeOfDay, for example 9:00
 * against 9:00, shows a toast, resets the end label and reopens pickEndDate.
 */
package com.project.xenotictracker.view.activity;

import android.content.DialogInterface;

import app.resources.ResourceIds;

import com.project.xenotictracker.widget.ToastHelper;

class EndTimeDismissListener implements DialogInterface.OnDismissListener {

    final ReplayActivity activity;

    EndTimeDismissListener(ReplayActivity replayActivity) {
        this.activity = replayActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        long endTimeOfDay = activity.endTimeOfDay;
        long startTimeOfDayMillis = activity.getTimeOfDayMillis();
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
