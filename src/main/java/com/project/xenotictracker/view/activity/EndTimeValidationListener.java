/*
 * Runs when the end time dialog closes. If the picked start and end days are the same midnight
 * value and the end time is not after the start time, it shows a message, clears isDateCanceled,
 * resets the end label and reopens the end date picker.
 */
package com.project.xenotictracker.view.activity;

import android.content.DialogInterface;

import app.resources.ResourceIds;

import com.project.xenotictracker.widget.ToastHelper;

class EndTimeValidationListener implements DialogInterface.OnDismissListener {
    final ReplayNeshanActivity activity;

    EndTimeValidationListener(ReplayNeshanActivity replayActivity) {
        activity = replayActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.startDateMillis == activity.endDayMillis && activity.endTimeMillis <= activity.startTimeMillis) {
            ToastHelper.show(activity, activity.getString(ResourceIds.end_tim_must));
            activity.isDateCanceled = false;
            activity.endDateView.setText(activity.getString(ResourceIds.end_date));
            activity.showEndDatePicker();
        }
    }
}
