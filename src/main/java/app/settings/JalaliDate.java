/*
 * Converts one day among the Gregorian, Julian and Persian calendars through a single integer day
 * number. setDate turns a Gregorian date into julianDayNumber, then each compute method derives
 * its own calendar's fields from it. fromIranian goes the other way: it uses computeLeapOffset to
 * find the March day that starts the Persian year and adds the day of the year. All fields are
 * shared working state and computeLeapOffset rewrites gregorianYear, so the order of calls
 * matters. The string getters give unpadded year/month/day.
 */
package app.settings;

public class JalaliDate {
    static String[] weekdayNames = {"دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه", "یکشنبه"};

    /**
     * Index 0 is a placeholder, so a 1-based Persian month number indexes its name directly.
     */
    public static String[] monthNames = {"NA", "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };
    private int iranianMonth;
    private int leapPosition;
    private int iranianYear;
    private int gregorianYear;
    private int gregorianMonth;
    private int iranianDay;
    private int gregorianDay;
    private int julianYear;
    private int julianMonth;
    private int julianDay;
    private int julianDayNumber;
    private int leapOffset;

    public JalaliDate(int year,int month,int day)
    {
        setDate(year,month,day);
    }



    /**
     * The arguments are Persian (Iranian) year, month and day; the result holds the same day in all
     * three calendars. For example, 1403/1/1 gives Gregorian 2024/3/20.
     */
    public static JalaliDate fromIranian(int year, int month, int day) {
        // The constructor runs a full conversion only to create the object; every calendar field
        // is recomputed below.
        JalaliDate date = new JalaliDate(year + 621, 3, 21);
        date.iranianYear = year;
        date.computeLeapOffset();
        // Farvardin 1 is March leapOffset; months 1..6 have 31 days and the later ones 30.
        int dayOfYear = month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
        date.julianDayNumber = date.toJulianDayNumber(date.gregorianYear, 3, date.leapOffset) + dayOfYear + day - 1;
        date.computeGregorianDate();
        // Running setDate on the Gregorian result fills the Persian and Julian fields from the
        // same day number.
        date.setDate(date.gregorianYear, date.gregorianMonth, date.gregorianDay);
        return date;
    }

    /**
     * A Persian year is leap (Esfand has 30 days) when its leapPosition is 0.
     */
    public static boolean isLeapYear(int iranianYear) {
        return fromIranian(iranianYear, 1, 1).leapPosition == 0;
    }

    public int getIranianYear() {
        return iranianYear;
    }

    public int getIranianMonth() {
        return iranianMonth;
    }

    public int getIranianDay() {
        return iranianDay;
    }

    public int getGregorianYear() {
        return gregorianYear;
    }

    public int getGregorianMonth() {
        return gregorianMonth;
    }

    public int getGregorianDay() {
        return gregorianDay;
    }

    private void computeLeapOffset() {
        int[] leaps = {
                -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181,
                1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
        };

        // This overwrites gregorianYear, which is why setDate derives the Gregorian fields again
        // at the end.
        gregorianYear = iranianYear + 621;
        int leapDelta = leaps[0];
        int leapCount = -14;
        int solar = 1;
        int nextLeapDelta;
        int yearDelta;

        // walk the break years up to the one that follows the current year
        do {
            nextLeapDelta = leaps[solar];
            yearDelta = nextLeapDelta - leapDelta;
            if (iranianYear >= nextLeapDelta) {
                // Each span adds 8 leap years per full 33 years plus one per 4 leftover years, so
                // a span of 29 years adds 29 / 4 = 7.
                leapCount += (yearDelta / 33) * 8 + (yearDelta % 33) / 4;
                leapDelta = nextLeapDelta;
            }
        } while (++solar < 20 && iranianYear >= nextLeapDelta);

        int n = iranianYear - leapDelta;

        leapCount += (n / 33) * 8 + ((n % 33) + 3) / 4;
        if ((yearDelta % 33) == 4 && yearDelta - n == 4) {
            leapCount++;
        }

        int leapEpoch = leapCount + 20 - (gregorianYear / 4 - ((gregorianYear / 100 + 1) * 3) / 4 - 150);

        if (yearDelta - n < 6) {
            n = n - yearDelta + ((yearDelta + 4) / 33) * 33;
        }

        // When (n + 1) % 33 is 0 this is -1 % 4, which is -1 in Java, and the next lines map it to
        // 4.
        leapPosition = (((n + 1) % 33) - 1) % 4;
        if (leapPosition == -1) {
            leapPosition = 4;
        }

        leapOffset = leapEpoch;
    }

    private void computeGregorianDate() {
        int j = 4 * julianDayNumber + 139361631 + (((julianDayNumber * 4 + 183187720) / 146097) * 3 / 4) * 4 - 3908;
        int i = ((((j % 1461) / 4) * 5) + 308);

        gregorianDay = i % 153 / 5 + 1;
        gregorianMonth = (i / 153) % 12 + 1;
        // (8 - month) / 6 adds a year only for January and February: month 1 gives 7 / 6 = 1,
        // month 3 gives 5 / 6 = 0, and month 9 gives -1 / 6 = 0.
        gregorianYear = j / 1461 - 100100 + ((8 - gregorianMonth) / 6);
    }

    private void computeIranianDate() {
        computeGregorianDate();

        iranianYear = gregorianYear - 621;
        computeLeapOffset();

        int jdn1f = toJulianDayNumber(gregorianYear, 3, this.leapOffset);
        int k = julianDayNumber - jdn1f;

        // k counts days from Farvardin 1 of the Persian year that begins in this Gregorian year.
        // Values 0 to 185 fall in the six 31-day months; for example, k = 40 gives month 2, day
        // 10.
        if (k >= 0) {
            if (k <= 185) {

                iranianMonth = 1 + k / 31;
                iranianDay = (k % 31) + 1;
                return;
            } else {
                k -= 186;
            }
        } else {

            // A negative k lies in the previous Persian year, and adding 179 counts from the start
            // of its month 7. So k = -1 becomes 178, which is month 12, day 29; when leapPosition
            // is 1 it becomes 179, month 12, day 30.
            iranianYear--;

            k += 179;
            if (this.leapPosition == 1) {

                k++;
            }
        }

        iranianMonth = 7 + (k / 30);
        iranianDay = (k % 30) + 1;
    }

    private void computeJulianDate() {
        int j = 4 * julianDayNumber + 139361631;
        int i = (((j % 1461) / 4) * 5) + 308;

        // This is the same arithmetic as computeGregorianDate without its century term, so these
        // fields give the Julian-calendar reading of the day number.
        julianDay = (i % 153 / 5) + 1;
        julianMonth = ((i / 153) % 12) + 1;
        julianYear = j / 1461 - 100100 + ((8 - julianMonth) / 6);
    }

    private int toJulianDayNumber(int year, int month, int day) {
        // Integer division gives -1 for January and February ((1 - 8) / 6 and (2 - 8) / 6) and 0
        // for other months, which counts those two months in the previous year.
        int monthShift = (month - 8) / 6;
        return (year + monthShift + 100100) * 1461 / 4 + ((month + 9) % 12 * 153 + 2) / 5 + day - 34840408
                - (year + 100100 + monthShift) / 100 * 3 / 4 + 752;
    }

    public int getWeekdayIndex() {
        // An index of 0 selects the first entry of the weekday name arrays.
        return (julianDayNumber % 7);
    }


    public String getGregorianString() {
        return gregorianYear + "/" + gregorianMonth + "/" + gregorianDay;
    }

    public String getIranianString() {
        return iranianYear + "/" + iranianMonth + "/" + iranianDay;
    }

    public String getJulianString() {
        return julianYear + "/" + julianMonth + "/" + julianDay;
    }

    public String getWeekdayName() {
        String persianWeekdays[]={"دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه" ,"یکشنبه"};

        return persianWeekdays[getWeekdayIndex()];
    }

    public void setDate(int year, int month, int day) {
        gregorianYear = year;
        gregorianMonth = month;
        gregorianDay = day;

        julianDayNumber = toJulianDayNumber(gregorianYear, gregorianMonth, gregorianDay);

        // computeIranianDate rewrites the Gregorian fields along the way, so those fields are
        // derived again from the day number last.
        computeIranianDate();
        computeJulianDate();
        computeGregorianDate();
    }

    @Override
    public String toString()
    {
        return getWeekdayName() + ", Gregorian:[" + getGregorianString() + "], Julian:[" + getJulianString() + "], Iranian:[" + getIranianString() + "]";
    }
}
