package com.priberix.live.zhibo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Start times of the live shows as shown (times in milliseconds).
 */
public class LiveDateUtils {
    private static final String DEFAULT_PATTERN = "MM月dd日 HH:mm";

    public static String formatTime(long timeMs) {
        return formatTime(timeMs, DEFAULT_PATTERN);
    }

    public static String formatTime(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMs));
    }
}
