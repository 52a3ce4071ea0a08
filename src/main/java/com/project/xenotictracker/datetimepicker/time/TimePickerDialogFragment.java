/*
 * newInstance stores the listener, the opening time and the 24-hour flag. onCreateDialog builds a
 * RadialPickerLayout from these values and places it in an AlertDialog. OK reads the wheels and
 * calls the listener; Cancel cancels the dialog. Every close also reaches the optional dismiss
 * listener.
 */
package com.project.xenotictracker.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A time picker (hour and minute wheels in a RadialPickerLayout) that hands the picked time to
 * the listener.
 */
public class TimePickerDialogFragment extends DialogFragment {

    public interface TimeSetListener {
        void onTimePicked(RadialPickerLayout view, int hourOfDay, int minute);
    }

    /**
     * May be null, in which case OK only closes the dialog.
     */
    private TimeSetListener listener;
    private int hour;
    private int minute;
    private boolean is24HourMode;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Package-visible; it is rebuilt each time onCreateDialog runs, opening on the stored hour and
     * minute rather than on the last picked values.
     */
    RadialPickerLayout timePicker;

    /**
     * hourOfDay is 0..23 regardless of is24HourMode, which only changes how the hour wheel shows
     * it.
     */
    public static TimePickerDialogFragment newInstance(TimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.listener = listener;
        fragment.hour = hourOfDay;
        fragment.minute = minute;
        fragment.is24HourMode = is24HourMode;
        return fragment;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        timePicker = new RadialPickerLayout(getActivity(), hour, minute, is24HourMode);
        return new AlertDialog.Builder(getActivity())
                .setView(timePicker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onTimePicked(timePicker, timePicker.getHours(), timePicker.getMinutes());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> getDialog().cancel())
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the fragment's own handling first, then the optional listener, after OK and after
        // cancel.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
