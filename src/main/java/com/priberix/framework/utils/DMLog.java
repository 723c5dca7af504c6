/*
 * Thin wrapper over android.util.Log. Each overload passes its message through String.valueOf, so
 * a null message is logged as the text "null" instead of failing. The one-argument forms log under
 * the tag "DMLog". IS_DEBUG is read on every call, so setting it at any moment changes all later
 * lines at once.
 */
package com.priberix.framework.utils;

import android.util.Log;

/**
 * The app's log: debug, info and warning lines only while IS_DEBUG is set; errors and forceLog
 * always.
 */
public class DMLog {

    /**
     * Public and writable, and off by default, so debug, info and warning lines are dropped until
     * something sets it true.
     */
    public static boolean IS_DEBUG = false;

    private static final String DEFAULT_TAG = "DMLog";

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * force: write the line even when IS_DEBUG is off (as forceLog).
     */
    public static void d(String tag, String msg, boolean force) {
        // With force set, the line goes out at info level through forceLog rather than at debug
        // level.
        if (force) {
            forceLog(tag, msg);
        } else {
            d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (IS_DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Logs the text as it is, as a debug line with no parsing or indenting, so it too depends on
     * IS_DEBUG.
     */
    public static void json(String tag, String json) {
        d(tag, json);
    }

    public static void forceLog(String msg) {
        forceLog(DEFAULT_TAG, msg);
    }

    public static void forceLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void forceLog(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }
}
