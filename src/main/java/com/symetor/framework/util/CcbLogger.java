/*
 * Wraps the debug, warn and error levels of android.util.Log, passing the tag and Throwable
 * through unchanged.
 */
package com.symetor.framework.util;

import android.util.Log;

/**
 * 日志工具
 */
public class CcbLogger {

    public static void debug(String tag, String msg) {
        // String.valueOf logs a null msg as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
