/*
 * Sends debug, info and error messages to logcat through android.util.Log; AppConfig.enableLog is
 * read on every call, so changing the flag takes effect on the next message.
 */
package com.wm.priberix.util;

import android.util.Log;

import com.wm.priberix.AppConfig;

/**
 * Logcat output for the activity-based screens; silent when AppConfig.enableLog is off.
 */
public class DMLog {

    public static void d(String tag, String msg) {
        if (AppConfig.enableLog) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (AppConfig.enableLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (AppConfig.enableLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
