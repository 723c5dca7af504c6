/*
 * Sends messages to Android's log at four levels under one tag; String.valueOf turns a null
 * message into the text "null".
 */
package com.symetor.common.log;

import android.util.Log;

/**
 * 日志管理：统一的日志输出入口
 */
public class MbsLogManager {

    public static final String TAG = "MbsLog";

    public static void logV(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
