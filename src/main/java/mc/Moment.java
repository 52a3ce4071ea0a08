package mc;

import java.util.Calendar;

import app.settings.JalaliDate;

/**
 * A point in time as a Persian (Jalali) date, in the device's zone.
 */
public class Moment {
    final JalaliDate date;

    public Moment(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        date = new JalaliDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
