/*
 * Drives the Persian date dialog and the time dialog through their number pickers under
 * Robolectric and records, in order, what reaches the date, time, cancel and dismiss listeners in
 * the shared events list. Each test shows a dialog fragment on a plain activity, runs the pending
 * fragment transactions so the dialog exists, sets picker values, then presses a dialog button.
 * The expected strings check both the values delivered and the order of the callbacks.
 */
package com.project.xenotictracker.datetimepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;

import com.project.xenotictracker.datetimepicker.date.DatePickerDialogFragment;
import com.project.xenotictracker.datetimepicker.time.RadialPickerLayout;
import com.project.xenotictracker.datetimepicker.time.TimePickerDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import persian.PersianCalendarData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {

    /**
     * Each test appends to this list from its listeners, and the final assertion compares the
     * whole sequence, so the order of callbacks matters.
     */
    private final List<String> events = new ArrayList<>();

    private static NumberPicker[] pickers(android.app.DialogFragment f) {
        // The pickers sit inside the AlertDialog's custom content frame, one container level down,
        // so this only works once the dialog has been created.
        android.view.ViewGroup body = (android.view.ViewGroup) ((AlertDialog) f.getDialog()).findViewById(android.R.id.custom);
        body = (android.view.ViewGroup) body.getChildAt(0);
        // The container's children are taken in order: for the date dialog index 0 is the year, 1
        // the month and 2 the day, and for the time dialog index 0 is the hour. Any child that is
        // not a NumberPicker fails the cast.
        NumberPicker[] result = new NumberPicker[body.getChildCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (NumberPicker) body.getChildAt(i);
        }
        return result;
    }

    private static void press(android.app.DialogFragment f, int button) {
        ((AlertDialog) f.getDialog()).getButton(button).performClick();
        // The click may post its listener and dismiss work to the main looper, so idling it makes
        // those callbacks land in events before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Persian day and then a time picked in the replay pickers reach the listener, the day as its Gregorian date. */
    @Test
    public void persianDateAndTimeReachListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerDialogFragment date = DatePickerDialogFragment.newInstance(
                (dialog, y, m, d) -> events.add("date " + y + "-" + (m + 1) + "-" + d), 1403, 0, 1);
        date.setOnDismissListener(dialog -> events.add("dismiss"));
        date.show(activity.getFragmentManager(), "date");
        // Without running the show transaction first, getDialog() would still be null when
        // pickers() reads it.
        activity.getFragmentManager().executePendingTransactions();
        NumberPicker[] ymd = pickers(date);
        // Month values start at 0, so 11 selects Esfand, the twelfth month, and day 30 exists only
        // because 1403 is a leap year.
        ymd[1].setValue(11);
        ymd[2].setValue(30);
        press(date, DialogInterface.BUTTON_POSITIVE);

        TimePickerDialogFragment time = TimePickerDialogFragment.newInstance(
                (RadialPickerLayout view, int h, int min) -> events.add("time " + h + ":" + min), 9, 5, true);
        time.show(activity.getFragmentManager(), "time");
        activity.getFragmentManager().executePendingTransactions();
        // Only the hour is changed; the minute keeps its starting 5, so the listener gets 14:5.
        pickers(time)[0].setValue(14);
        press(time, DialogInterface.BUTTON_POSITIVE);

        // Esfand 30, 1403 (a leap year) is 2025-03-20.
        assertEquals("[date 2025-3-20, dismiss, time 14:5]", events.toString());
    }

    /** Cancel reports a cancel before the dismiss and no date; days before the minimum date cannot be picked. */
    @Test
    public void cancelAndMinDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar min = Calendar.getInstance();
        // Clearing zeroes the time-of-day fields, so the minimum is midnight of the date set next
        // rather than that date at the current clock time.
        min.clear();
        min.set(2024, Calendar.MARCH, 25);
        DatePickerDialogFragment date = DatePickerDialogFragment.newInstance(
                (dialog, y, m, d) -> events.add("date"), 1403, 0, 1);
        // The minimum is applied before show, so the day picker is built with it already in force.
        date.setMinDate(new PersianCalendarData(min.getTimeInMillis()));
        date.setOnCancelListener(dialog -> events.add("cancel"));
        date.setOnDismissListener(dialog -> events.add("dismiss"));
        date.show(activity.getFragmentManager(), "date");
        activity.getFragmentManager().executePendingTransactions();
        NumberPicker[] ymd = pickers(date);
        // 2024-03-25 is 1403/1/6: Farvardin 1 moves up to the 6th.
        assertEquals(6, ymd[2].getValue());
        // The day picker's own lower bound is raised as well, so earlier days cannot be scrolled
        // to, not just corrected afterwards.
        assertEquals(6, ymd[2].getMinValue());
        press(date, DialogInterface.BUTTON_NEGATIVE);
        // The negative button fires cancel and then dismiss, and the date listener is never
        // called.
        assertEquals("[cancel, dismiss]", events.toString());
        // After dismissal the fragment may drop its dialog or keep a hidden one, so either state
        // counts as closed.
        assertTrue(date.getDialog() == null || !date.getDialog().isShowing());
    }
}
