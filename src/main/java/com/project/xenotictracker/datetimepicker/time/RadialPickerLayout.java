/*
 * Builds two NumberPickers in a horizontal row, hour 0..23 and minute 0..59, opened on the given
 * values. The getters read the wheels' current values. The HapticFeedback helper runs only while
 * the view is attached to a window.
 */
package com.project.xenotictracker.datetimepicker.time;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.haptics.HapticFeedback;

/**
 * The time picker's body: an hour wheel (0..23, shown as 12-hour with AM/PM when not in 24-hour
 * mode) and a minute wheel. Each step gives a short haptic tick.
 */
public class RadialPickerLayout extends LinearLayout {

    private final HapticFeedback haptic;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    public RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        setGravity(Gravity.CENTER);
        haptic = new HapticFeedback(context);
        // The hour value stays 0..23 in both modes; only its display text changes.
        hourPicker = addPicker(23, hourOfDay);
        if (!is24HourMode) {
            // Example: 0 shows "12 AM", 12 shows "12 PM", 13 shows "1 PM".
            hourPicker.setFormatter(value -> (value % 12 == 0 ? 12 : value % 12) + (value < 12 ? " AM" : " PM"));
        }
        minutePicker = addPicker(59, minute);
        // Pads to two digits, so 5 shows as "05".
        minutePicker.setFormatter(value -> String.format("%02d", value));
    }

    private NumberPicker addPicker(int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener((view, oldValue, newValue) -> haptic.vibrate());
        addView(picker);
        return picker;
    }

    public int getHours() {
        return hourPicker.getValue();
    }

    public int getMinutes() {
        return minutePicker.getValue();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stopped in onDetachedFromWindow before super, pairing each start with a stop.
        haptic.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        haptic.stop();
        super.onDetachedFromWindow();
    }
}
