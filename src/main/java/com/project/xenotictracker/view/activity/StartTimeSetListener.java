/*
 * Stores the start time chosen in the platform time picker: the time string, the label with
 * "-time" appended, and startTimeOfDay in ms after midnight.
 */
package com.project.xenotictracker.view.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final ReplayActivity activity;

    StartTimeSetListener(ReplayActivity replayActivity) {
        this.activity = replayActivity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Neither part is zero-padded, so 8:05 becomes "8:5:00".
        activity.startTime = String.valueOf(hourOfDay) + ":" + String.valueOf(minute) + ":00";
        StringBuilder sb = new StringBuilder();
        activity.startDateText = sb.append(activity.startDateText).append("-").append(activity.startTime).toString();
        activity.startDateView.setText(activity.startDateText);
        // 8:05 gives 8 × 3,600,000 + 5 × 60,000 = 29,100,000 ms, compared against endTimeOfDay on
        // the same day.
        activity.startTimeOfDay = hourOfDay * 3600000 + minute * 60000;
    }
}
