package persian;

import java.util.Calendar;
import java.util.Date;

import app.settings.JalaliDate;

/**
 * A moment with its Persian (Jalali) date in the default time zone. The month is 0-based
 * (0 = Farvardin), as the date picker takes it.
 */
public class PersianCalendarData {

    private final long millis;
    private final JalaliDate date;

    public PersianCalendarData() {
        this(System.currentTimeMillis());
    }

    public PersianCalendarData(long millis) {
        this.millis = millis;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        date = new JalaliDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return date.getIranianYear();
    }

    public int getMonth() {
        return date.getIranianMonth() - 1;
    }

    public int getDay() {
        return date.getIranianDay();
    }

    public Date getTime() {
        return new Date(millis);
    }
}
