/*
 * Stores the end time chosen in the platform time picker: the time string, the label with "-time"
 * appended, and endTimeOfDay in ms after midnight.
 */
package com.project.xenotictracker.view.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final ReplayActivity activity;

    EndTimeSetListener(ReplayActivity replayActivity) {
        this.activity = replayActivity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Neither part is zero-padded, so 9:05 becomes "9:5:00".
        activity.endTime = String.valueOf(hourOfDay) + ":" + String.valueOf(minute) + ":00";
        StringBuilder sb = new StringBuilder();
        activity.endDateText = sb.append(activity.endDateText).append("-").append(activity.endTime).toString();
        activity.endDateView.setText(activity.endDateText);
        // 14:30 gives 14 × 3,600,000 + 30 × 60,000 = 52,200,000 ms, the unit
        // EndTimeDismissListener compares.
        activity.endTimeOfDay = hourOfDay * 3600000 + minute * 60000;
    }
}
