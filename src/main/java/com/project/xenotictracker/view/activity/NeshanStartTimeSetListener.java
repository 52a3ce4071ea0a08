/*
 * Stores the picked start time on the replay activity in two forms: as "H:M:00" text appended to
 * the start date label, and as milliseconds since midnight, which the end-time check compares
 * against.
 */
package com.project.xenotictracker.view.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class NeshanStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final ReplayNeshanActivity activity;

    NeshanStartTimeSetListener(ReplayNeshanActivity replayActivity) {
        activity = replayActivity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Parts are not zero-padded: 9:05 becomes "9:5:00".
        activity.startTime = String.valueOf(hourOfDay) + ":" + String.valueOf(minute) + ":00";
        activity.startDateDisplay = activity.startDateDisplay + "-" + activity.startTime;
        activity.startDateView.setText(activity.startDateDisplay);
        activity.startTimeMillis = (hourOfDay * 60 * 60 * 1000) + (minute * 60 * 1000);
    }
}
