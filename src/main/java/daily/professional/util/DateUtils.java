/*
 * Formats dates as strings with the device locale or Locale.US. Most helpers use
 * DEFAULT_DATE_PATTERN, yyyyMMdd. Every call builds a new SimpleDateFormat, because that class is
 * not thread-safe.
 */
package daily.professional.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * These patterns are public and not final, so reassigning DEFAULT_DATE_PATTERN changes the
     * output of today, fromToday and formatCalendar.
     */
    public static String DEFAULT_DATE_PATTERN = "yyyyMMdd";
    public static String SHORT_DATE_PATTERN = "MM/dd";
    public static String ISO_DATE_PATTERN = "yyyyMMdd";


    public static String today() {
        return formatNow(DateUtils.DEFAULT_DATE_PATTERN);
    }

    /**
     * Today moved by dayOffset days (-1 is yesterday), in DEFAULT_DATE_PATTERN.
     */
    public static String fromToday(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into the month and year, so an offset of -1 on the first of a month
        // gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return formatCalendar(calendar);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatCalendar(Calendar calendar) {
        return formatDate(calendar.getTime(), DateUtils.DEFAULT_DATE_PATTERN);
    }

    private static String formatNow(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Date now = new Date(System.currentTimeMillis());
        return formatWith(now, format);
    }

    private static String formatWith(Date date, DateFormat format) {
        return format.format(date);
    }

    public static String formatNowUs(String pattern) {
        // Locale.US keeps digits and month or day names fixed whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        Date now = new Date(System.currentTimeMillis());
        return formatWith(now, format);
    }

}
