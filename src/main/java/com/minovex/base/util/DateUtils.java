/*
 * Calendar helpers that use the device's default time zone: a month-name lookup, a test for
 * whether a time falls on today, and truncation of a time to local midnight.
 */
package com.minovex.base.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    /**
     * month is zero-based, as with Calendar.JANUARY; a negative or too-large index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMonthName(int month, Locale locale) {
        return new DateFormatSymbols(locale).getMonths()[month];
    }

    public static boolean isSameDay(long time) {
        Calendar today = GregorianCalendar.getInstance();
        Calendar comparer = GregorianCalendar.getInstance();
        comparer.setTimeInMillis(time);
        // Compares YEAR and DAY_OF_YEAR, so 23:59 yesterday and 00:01 today differ by one day of
        // year and give false.
        return today.get(Calendar.YEAR) == comparer.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == comparer.get(Calendar.DAY_OF_YEAR);
    }

    public static long truncateToDay(long time) {
        Calendar ret = Calendar.getInstance();
        ret.setTimeInMillis(time);
        // Uses HOUR_OF_DAY rather than HOUR so afternoon times also drop to zero; e.g.
        // 14:35:20.123 becomes 00:00:00.000 on the same date.
        ret.set(Calendar.HOUR_OF_DAY, 0);
        ret.set(Calendar.MINUTE, 0);
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        return ret.getTimeInMillis();
    }
}
