package com.priberix.order.utils;

/**
 * The order module's name of the countdown formatting in {@link com.wm.priberix.business.util.DateUtil}.
 */
public class DateUtil {

    /** Seconds left as "mm:ss" ("00:mm:ss" when dateType is 0), or "hh:mm:ss" from an hour up. */
    public static String secondToTimeString(int seconds, int dateType) {
        return com.wm.priberix.business.util.DateUtil.formatDuration(seconds, dateType);
    }
}
