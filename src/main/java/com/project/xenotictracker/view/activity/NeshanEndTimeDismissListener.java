/*
 * Checks, when the end-time dialog closes, that the replay range ends after it starts; otherwise
 * it toasts, resets the end date label and reopens the end date picker.
 */
package com.project.xenotictracker.view.activity;

import android.content.DialogInterface;

import app.resources.ResourceIds;

import com.project.xenotictracker.widget.ToastHelper;

class NeshanEndTimeDismissListener implements DialogInterface.OnDismissListener {
    final ReplayNeshanActivity activity;

    NeshanEndTimeDismissListener(ReplayNeshanActivity replayActivity) {
        activity = replayActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        long endTimeMillis = activity.endTimeMillis;
        long timeOfDayEndMillis = activity.getTimeOfDayMillis();
        // Both on the same day with, e.g., start 10:30 and end 10:30 (37800000 ms each) is
        // refused, since an equal end counts as invalid.
        if (activity.startDateMillis == activity.endDayMillis && activity.endTimeMillis <= activity.startTimeMillis) {
            ToastHelper.show(activity, activity.getString(ResourceIds.end_tim_must));
            activity.isDateCanceled = false;
            activity.endDateView.setText(activity.getString(ResourceIds.end_date));
            activity.showEndDatePicker();
        }
    }
}
