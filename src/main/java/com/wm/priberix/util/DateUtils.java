package com.wm.priberix.util;

import android.text.TextUtils;

import com.wm.priberix.business.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * A time from the server in the given pattern: the time is either milliseconds ("1735660800000")
     * or a date string ("2026-12-31 23:59:59"). Null gives ""; a time of another form is returned
     * as it is.
     */
    public static String format(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(time)) {
            return DateUtil.formatMillis(Long.parseLong(time), pattern);
        }
        for (String serverFormat : SERVER_FORMATS) {
            try {
                Date date = new SimpleDateFormat(serverFormat, Locale.CHINA).parse(time);
                return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return time;
    }
}
