package mc;

/**
 * Formats a Moment: Y = year, m = two-digit month, d = two-digit day; other characters are kept.
 */
public class DateFormatter {
    private final String pattern;

    public DateFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(Moment m) {
        StringBuilder sb = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == 'Y')
                sb.append(m.date.getIranianYear());
            else if (c == 'm')
                sb.append(String.format("%02d", m.date.getIranianMonth()));
            else if (c == 'd')
                sb.append(String.format("%02d", m.date.getIranianDay()));
            else
                sb.append(c);
        }
        return sb.toString();
    }
}
