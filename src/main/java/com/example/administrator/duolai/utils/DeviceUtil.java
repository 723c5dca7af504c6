/*
 * Returns the package name of the given context's application, as Context.getPackageName reports
 * it.
 */
package com.example.administrator.duolai.utils;

import android.content.Context;

/**
 * 设备与应用信息
 */
public class DeviceUtil {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
