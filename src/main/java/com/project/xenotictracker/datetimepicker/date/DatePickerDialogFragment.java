/*
 * The dialog builds three NumberPickers in a row from the values newInstance stored. Each wheel
 * change gives a haptic tick and reruns updateRanges, which limits the month and day wheels by the
 * minimum date and the chosen month's length. OK converts the picked Persian date to Gregorian for
 * the listener. Cancel, dismiss and the haptic start/stop are passed through the fragment
 * lifecycle. The cancel and dismiss listeners are optional.
 */
package com.project.xenotictracker.datetimepicker.date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.haptics.HapticFeedback;
import app.haptics.ViewUtils;
import app.settings.JalaliDate;
import persian.PersianCalendarData;

/**
 * A Persian (Jalali) calendar date picker with year, month and day wheels. It opens on the given
 * Persian date (month 0-based) and hands the listener the Gregorian date of the picked day
 * (month 0-based), which the screens send to the server.
 */
public class DatePickerDialogFragment extends DialogFragment {

    public interface DateSetListener {
        void onDatePicked(DatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * The receiver of the picked date; it may be null, in which case OK only closes the dialog.
     */
    private DateSetListener listener;
    private int year;
    private int month;
    private int day;
    /**
     * Persian date with a 0-based month, matched against the 0-based month wheel. When null,
     * nothing is restricted.
     */
    private PersianCalendarData minDate;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private HapticFeedback haptic;
    /**
     * Package-visible wheels; they exist only after onCreateDialog has built them.
     */
    NumberPicker yearPicker;
    NumberPicker monthPicker;
    NumberPicker dayPicker;

    /**
     * Stores the listener and the opening Persian date (month 0-based) in fields; the dialog reads
     * them in onCreateDialog.
     */
    public static DatePickerDialogFragment newInstance(DateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.listener = listener;
        fragment.year = year;
        fragment.month = monthOfYear;
        fragment.day = dayOfMonth;
        return fragment;
    }

    /**
     * Days before this one cannot be picked.
     */
    public void setMinDate(PersianCalendarData minDate) {
        // Must be set before the dialog is created, since onCreateDialog uses it for the year
        // range and for updateRanges.
        this.minDate = minDate;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        haptic = new HapticFeedback(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        // The year wheel starts at minDate's year when a minimum is set, otherwise 100 years back,
        // and ends 100 years ahead. For example, year 1402 with no minimum gives 1302..1502.
        yearPicker = addPicker(layout, minDate != null ? minDate.getYear() : year - 100, year + 100, year);
        monthPicker = addPicker(layout, 0, 11, month);
        // The formatter indexes monthNames with value + 1, so wheel 0..11 maps to entries 1..12.
        monthPicker.setFormatter(value -> JalaliDate.monthNames[value + 1]);
        dayPicker = addPicker(layout, 1, 31, day);
        // Runs only after all three wheels exist, because it reads and changes each of them.
        updateRanges();
        return new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The picked Persian day goes to the listener as its Gregorian date.
                    JalaliDate date = JalaliDate.fromIranian(yearPicker.getValue(), monthPicker.getValue() + 1, dayPicker.getValue());
                    if (listener != null) {
                        // JalaliDate gives a 1-based Gregorian month; subtracting one hands the
                        // listener a 0-based month.
                        listener.onDatePicked(this, date.getGregorianYear(), date.getGregorianMonth() - 1, date.getGregorianDay());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> getDialog().cancel())
                .create();
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Every wheel's change both ticks and reruns updateRanges, so a new year or month
        // re-limits the wheels after it.
        picker.setOnValueChangedListener((view, oldValue, newValue) -> {
            haptic.vibrate();
            updateRanges();
        });
        layout.addView(picker);
        return picker;
    }

    /**
     * Months and days before the minimum date are left out, and the day wheel ends at the length
     * of the chosen Persian month.
     */
    private void updateRanges() {
        int y = yearPicker.getValue();
        // Limits apply only when the chosen year equals the minimum's year.
        boolean minYear = minDate != null && y == minDate.getYear();
        // Raising the minimum moves a lower current value up to it, so m is read only after this
        // call. Example: minDate 1402/3/15 with year 1402 limits the months to 3..11.
        monthPicker.setMinValue(minYear ? minDate.getMonth() : 0);
        int m = monthPicker.getValue();
        // Only in the minimum's own month does the day wheel start later, e.g. at 15 in that
        // example.
        dayPicker.setMinValue(minYear && m == minDate.getMonth() ? minDate.getDay() : 1);
        // The day maximum comes from ViewUtils.getCompatSdk with the 0-based month and the year.
        // Lowering it also pulls a larger current day down.
        dayPicker.setMaxValue(ViewUtils.getCompatSdk(m, y));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the haptic helper when the fragment becomes visible; onStop stops it first,
        // before super.
        haptic.start();
    }

    @Override
    public void onStop() {
        haptic.stop();
        super.onStop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs the fragment's own cancel handling first, then the optional listener.
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also runs after OK or cancel closes the dialog, so the listener hears every way it
        // closes.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
