package com.wm.priberix.business.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Count-down text and the order of two "yyyy-MM-dd HH:mm:ss" times.
 */
public class TimeUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Seconds left as "hh:mm:ss" (hours may exceed 24). */
    public static String formatCountDown(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** -1 when first is before second, 0 when equal, 1 when after; -1 also when either can't be read. */
    public static int compareTime(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.ROOT);
        try {
            long a = format.parse(first).getTime();
            long b = format.parse(second).getTime();
            return a < b ? -1 : (a == b ? 0 : 1);
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
