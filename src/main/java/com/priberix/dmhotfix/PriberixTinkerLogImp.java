/*
 * Routes Tinker's log calls to android.util.Log, formatting printf-style arguments, and drops any
 * call below the level set through setLevel. The level is static, so one setLevel affects every
 * instance.
 */
package com.priberix.dmhotfix;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker 日志输出：低于 setLevel 所设级别（android.util.Log 的级别）的日志不输出
 */
public class PriberixTinkerLogImp implements TinkerLog.TinkerLogImp {

    /**
     * Compared against Log priorities, where VERBOSE (2) is lowest and ERROR (6) highest;
     * setLevel(Log.WARN) lets w and e through and silences v, i and d.
     */
    private static int sLevel = Log.VERBOSE;

    public static void setLevel(int level) {
        sLevel = level;
    }

    private static String format(String msg, Object... obj) {
        // With no arguments the message is logged as it is, so a literal % in it cannot trip
        // String.format.
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(tag, format(msg, obj));
        }
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, format(msg, obj));
        }
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, format(msg, obj));
        }
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, format(msg, obj));
        }
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, format(msg, obj));
        }
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        // Stack traces are gated by the same threshold as error messages.
        if (sLevel <= Log.ERROR) {
            Log.e(tag, format(format, obj), tr);
        }
    }
}
