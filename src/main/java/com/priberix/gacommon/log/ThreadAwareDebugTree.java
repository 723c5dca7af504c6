package com.priberix.gacommon.log;

import android.util.Log;

/**
 * The debug builds' tree: every message to logcat, its tag followed by the logging thread's name.
 */
public class ThreadAwareDebugTree extends GALog.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        String threadTag = (tag == null ? "GALog" : tag) + "[" + Thread.currentThread().getName() + "]";
        Log.println(priority, threadTag, t == null ? message : message + "\n" + Log.getStackTraceString(t));
    }
}
