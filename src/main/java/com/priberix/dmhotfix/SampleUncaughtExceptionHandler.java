/*
 * Logs an uncaught exception's message through Tinker, then passes the exception to the handler
 * that was the default when this object was built.
 */
package com.priberix.dmhotfix;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * 默认的崩溃保护：记录崩溃后交给原来的默认处理器
 */
public class SampleUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "Tinker.SampleUncaughtExHandler";

    private final Thread.UncaughtExceptionHandler ueh;

    public SampleUncaughtExceptionHandler() {
        // Captured at construction; if there was no default handler, the exception stops after
        // logging.
        ueh = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        TinkerLog.e(TAG, "uncaughtException:" + ex.getMessage());
        if (ueh != null) {
            ueh.uncaughtException(thread, ex);
        }
    }
}
