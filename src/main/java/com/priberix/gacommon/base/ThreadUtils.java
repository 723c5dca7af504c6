package com.priberix.gacommon.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static Handler uiHandler;

    private static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    /**
     * Posts the task to the main thread's queue.
     */
    public static void postOnUIThread(Runnable runnable) {
        postOnUIThread(runnable, 0L);
    }

    /**
     * Posts the task to the main thread's queue, to run after delayMillis.
     */
    public static void postOnUIThread(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        getUiHandler().postDelayed(runnable, delayMillis);
    }
}
