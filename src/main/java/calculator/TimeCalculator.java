/*
 * The calculator stores a place and a TimeZone, and both public getters call compute with a flag
 * for rise or set. compute follows the almanac steps: approximate time, solar mean anomaly, true
 * longitude, right ascension, declination, hour angle, then UTC. It then shifts UTC into the
 * zone's local time.
 */
package calculator;

import java.util.Calendar;
import java.util.TimeZone;

import location.Coordinates;

/**
 * Official sunrise and sunset (zenith 90°50') for a place, as local "HH:mm" in the given time
 * zone, by the almanac method (accurate to about a minute).
 */
public class TimeCalculator {
    private static final double ZENITH = 90.8333;
    private final Coordinates place;
    private final TimeZone zone;

    public TimeCalculator(Coordinates place, String timeZoneId) {
        this.place = place;
        this.zone = TimeZone.getTimeZone(timeZoneId);
    }

    public String getStartTime(Calendar date) {
        return compute(date, true);
    }

    public String getEndTime(Calendar date) {
        return compute(date, false);
    }

    private String compute(Calendar date, boolean rising) {
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);
        // Converts longitude to hours at 15 degrees per hour. For example, 51.4° gives about 3.43.
        double lngHour = place.getLongitude() / 15;
        // Approximate time as a day-of-year fraction, around 6:00 for sunrise or 18:00 for sunset.
        // Example: day 80 at 3.43 h gives 80 + 2.57/24 ≈ 80.107.
        double t = dayOfYear + ((rising ? 6 : 18) - lngHour) / 24;
        double m = 0.9856 * t - 3.289;
        double l = norm(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);
        double ra = norm(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
        // Moves right ascension into the same 90° quadrant as l, then converts it to hours.
        ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
        double sinDec = 0.39782 * sin(l);
        double cosDec = Math.cos(Math.asin(sinDec));
        // If the sun never crosses the zenith that day, cosH lies outside -1..1. acos then yields
        // NaN, and Math.round(NaN) later gives 0, so the result is "00:00".
        double cosH = (cos(ZENITH) - sinDec * sin(place.getLatitude())) / (cosDec * cos(place.getLatitude()));
        double h = Math.toDegrees(Math.acos(cosH));
        // Sunrise uses the hour angle measured back from 360°.
        h = (rising ? 360 - h : h) / 15;
        double ut = norm(h + ra - 0.06571 * t - 6.622 - lngHour, 24);
        // getOffset at the date's instant includes daylight saving in force then.
        double local = norm(ut + zone.getOffset(date.getTimeInMillis()) / 3600000.0, 24);
        // The modulo keeps a value like 23.999 h, which rounds to 1440 minutes, as "00:00" rather
        // than "24:00".
        int minutes = (int) Math.round(local * 60) % (24 * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static double sin(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    private static double cos(double deg) {
        return Math.cos(Math.toRadians(deg));
    }

    /**
     * Also works for negative input, e.g. -30 with range 360 gives 330.
     */
    private static double norm(double v, double range) {
        return ((v % range) + range) % range;
    }
}
