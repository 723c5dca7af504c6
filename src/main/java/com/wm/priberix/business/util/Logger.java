/*
 * Every public method hands a priority, an optional tag and the message to write, which alone
 * checks the switch and prints. The names differ only in level: v is verbose; d, debug, logDebug,
 * print and log are debug; i, info and logInfo are info; warn is warn; and e, error and logError
 * are error.
 */
package com.wm.priberix.business.util;

import android.util.Log;

import com.wm.priberix.AppConfig;

/**
 * Logcat output under one set of names for every logger of the business layer. Nothing is
 * written while debugEnabled is off (it starts as AppConfig.enableLog). A call without a tag
 * logs under "Priberix"; a message may be any object, a Throwable included.
 */
public class Logger {
    public static final String DEFAULT_TAG = "Priberix";

    /**
     * Public and mutable, so logging can be switched at run time; it is a plain static with no
     * locking.
     */
    public static boolean debugEnabled = AppConfig.enableLog;

    private static void write(int priority, String tag, Object msg) {
        if (!debugEnabled) {
            return;
        }
        // A Throwable is printed as its full stack trace; any other message, null included, goes
        // through String.valueOf, so null prints as "null".
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        // Log.println takes the priority directly, so every level shares this one path.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }

    public static void v(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(Object msg) {
        write(Log.DEBUG, null, msg);
    }

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, null, msg);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void print(Object msg) {
        write(Log.DEBUG, null, msg);
    }

    public static void log(Object msg) {
        write(Log.DEBUG, null, msg);
    }

    public static void log(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, null, msg);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(Object msg) {
        write(Log.ERROR, null, msg);
    }

    public static void error(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }
}
