/*
 * Sends debug, info, warning and error lines to logcat under one fixed tag, formatting each
 * message with its arguments first. A flag set through enable turns every level on or off
 * together.
 */
package com.priberix.module.im.pages.log;

import android.util.Log;

import com.priberix.module.im.api.Logger;

/**
 * IM 客户端日志，输出到 logcat；enable(false) 时不输出
 */
public class IMLogger implements Logger {

    private static final String TAG = "PriberixIM";
    private boolean enabled = true;

    @Override
    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void d(String s, Object... args) {
        if (enabled) Log.d(TAG, format(s, args));
    }

    @Override
    public void i(String s, Object... args) {
        if (enabled) Log.i(TAG, format(s, args));
    }

    @Override
    public void w(String s, Object... args) {
        if (enabled) Log.w(TAG, format(s, args));
    }

    @Override
    public void e(Throwable e, String s, Object... args) {
        if (enabled) Log.e(TAG, format(s, args), e);
    }

    /**
     * String.format runs only when arguments are given, so a message with a literal % and no
     * arguments is logged as is.
     */
    private static String format(String s, Object... args) {
        return args == null || args.length == 0 ? s : String.format(s, args);
    }
}
