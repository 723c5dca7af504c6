package com.priberix.image.base;

import android.util.Log;

/**
 * Small helpers of the image module.
 */
public class Utils {

    /**
     * Logs the current call stack under tag (used where a drawing error is swallowed).
     */
    public static void printStackTrace(String tag) {
        Log.w(tag, Log.getStackTraceString(new Throwable()));
    }
}
