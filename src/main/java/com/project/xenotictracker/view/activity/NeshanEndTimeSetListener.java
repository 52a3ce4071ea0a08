/*
 * Stores the picked end time on the replay activity in two forms: as "H:M:00" text appended to the
 * end date label, and as milliseconds since midnight for the check on dismiss.
 */
package com.project.xenotictracker.view.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class NeshanEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final ReplayNeshanActivity activity;

    NeshanEndTimeSetListener(ReplayNeshanActivity replayActivity) {
        activity = replayActivity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
       activity.endTime = String.valueOf(hourOfDay) + ":" + String.valueOf(minute) + ":00";
        activity.endDateDisplay = activity.endDateDisplay + "-" + activity.endTime;
        activity.endDateView.setText(activity.endDateDisplay);
       // E.g. 14:30 gives 50400000 + 1800000 = 52200000.
       activity.endTimeMillis = (hourOfDay * 60 * 60 * 1000) + (minute * 60 * 1000);
    }
}
