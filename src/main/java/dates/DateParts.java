package dates;

import java.util.Calendar;

/**
 * The Gregorian year, month (1-based) and day of a moment in the default time zone.
 */
public class DateParts {

    private final int year;
    private final int month;
    private final int day;

    public DateParts(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
