/*
 * Static helpers that format epoch milliseconds, second counts and millisecond spans as clock
 * strings, plus a whole-day count and a plain subtraction; they share no state.
 */
package com.wm.priberix.business.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType {}

    public static String formatMillis(long millis, String format) {
        // A fresh formatter on each call, using the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }

    /**
     * Zero or negative input gives 00:00:00 whatever the type. Under an hour gives mm:ss, with 00:
     * in front when type is 0, so 125 with type 0 gives 00:02:05. Otherwise the result is
     * hh:mm:ss, so 3725 gives 01:02:05. Anything of 100 hours or more is capped at 99:59:59.
     */
    public static String formatDuration(int durationSeconds, @DateType int type) {
        if (durationSeconds <= 0) {
            return "00:00:00";
        }
        String timeStr;
        int second;
        int minute;
        int hour;
        int minuteMode = durationSeconds / 60;
        if (minuteMode < 60) {
            second = durationSeconds % 60;
            minute = minuteMode;
            timeStr = (padTwoDigits(minute) + ":" + padTwoDigits(second));
            // type 为 0 时补上小时位
            if (type == 0) {
                timeStr = "00:" + timeStr;
            }
            return timeStr;
        } else {
            hour = minuteMode / 60;
            if (hour > 99) {
                return "99:59:59";
            }
            minuteMode %= 60;
            minute = minuteMode;
            second = (durationSeconds - hour * 3600) - minute * 60;
            timeStr = (padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second));
            return timeStr;
        }
    }

    public static String padTwoDigits(int i) {
        // Pads only 0 to 9; negatives and values of 10 or more come back unchanged, e.g. 7 gives
        // 07 and -3 gives -3.
        return (i < 0 || i >= 10) ? ("" + i) : ("0" + Integer.toString(i));
    }

    public static long toDays(Long time) {
        long seconds = Long.valueOf(time / 1000);
        return seconds / (24 * 60 * 60);
    }

    public static String formatHms(Long times) {
        // Whole days are subtracted out and never printed, so 90061000 ms gives 01:01:01; a null
        // argument fails on unboxing.
        Long second = times / 1000;
        long d = second / (24 * 60 * 60);
        long h = second / (60 * 60) - d * 24;
        long min = second / 60 - d * 24 * 60 - h * 60;
        long s = second - d * 24 * 60 * 60 - h * 60 * 60 - min * 60;
        return padZero(h) + ":" + padZero(min) + ":" + padZero(s);
    }

    private static String padZero(long n) {
        return n < 10 ? "0" + n : "" + n;
    }

    public static long difference(long time1, long time2) {
        return (time2 - time1);
    }
}
