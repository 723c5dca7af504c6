/*
 * Writes msg at info level under tag; a null msg is logged as the text "null".
 */
package com.symetor.common.param;

import android.util.Log;

/**
 * 日志工具：带标签的日志输出
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
