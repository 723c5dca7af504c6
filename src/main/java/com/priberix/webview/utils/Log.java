package com.priberix.webview.utils;

/**
 * The web view module's debug log.
 */
public class Log {
    private static final String TAG = "DmWebView";

    public static void d(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }
}
