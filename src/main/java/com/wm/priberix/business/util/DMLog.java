/*
 * Logging calls that write to logcat only while AppConfig.enableLog is true, read at each call.
 * Every message goes through String.valueOf, so a null message is written as the text "null".
 */
package com.wm.priberix.business.util;

import android.util.Log;

import com.wm.priberix.AppConfig;

/**
 * Logcat output for the business layer; silent when AppConfig.enableLog is off.
 */
public class DMLog {
    /**
     * Used only by e, the one method that takes no tag.
     */
    private static final String DEFAULT_TAG = "DMLog";

    public static void d(String tag, String msg) {
        if (AppConfig.enableLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (AppConfig.enableLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (AppConfig.enableLog) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (AppConfig.enableLog) {
            Log.e(DEFAULT_TAG, String.valueOf(msg));
        }
    }
}
