/*
 * Checks conversion between Gregorian and Persian dates in both directions, on fixed days and on
 * every day of a long range. Months on both sides count from 1. Strings take the form
 * year/month/day with no zero padding.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class JalaliDateTest {

    /** A known day both ways: 2024-03-20 is 1403/1/1, and Esfand 30 of leap 1403 is 2025-03-20. */
    @Test
    public void knownDates() {
        assertEquals("1403/1/1", new JalaliDate(2024, 3, 20).getIranianString());
        assertEquals("2024/3/20", JalaliDate.fromIranian(1403, 1, 1).getGregorianString());
        assertEquals("2025/3/20", JalaliDate.fromIranian(1403, 12, 30).getGregorianString());
        assertTrue(JalaliDate.isLeapYear(1403));
        assertFalse(JalaliDate.isLeapYear(1404));
    }

    /** Every day from 1950 to 2060 goes Gregorian -> Persian -> Gregorian unchanged. */
    @Test
    public void roundTrip() {
        Calendar day = Calendar.getInstance();
        // clear resets the time and other fields, so set gives midnight of that day, and add then
        // steps whole days across month and year ends.
        day.clear();
        day.set(1950, Calendar.JANUARY, 1);
        while (day.get(Calendar.YEAR) < 2060) {
            // Calendar months count from 0, so 1 is added to match the converter's months from 1.
            int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
            JalaliDate persian = new JalaliDate(y, m, d);
            JalaliDate back = JalaliDate.fromIranian(persian.getIranianYear(), persian.getIranianMonth(), persian.getIranianDay());
            // Comparing strings checks year, month and day at once, and the message shows the day
            // that failed.
            assertEquals(y + "/" + m + "/" + d, back.getGregorianString());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
