/*
 * Static helpers for network state, package version data and toasts, each passing its arguments
 * plus a fixed integer to JniLib1570674008 and returning that call's result.
 */
package com.ralmetra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.bangcle.andJni.JniLib1570674008;

public class Utils {
    public static Toast mToast;

    public static boolean isNetworkConnected(Context context) {
        return JniLib1570674008.cZ(context, 218);
    }

    public static int getVersionCode(Context context) {
        return JniLib1570674008.cI(context, 216);
    }

    public static PackageInfo getPackageInfo(Context context) {
        // The returned object is cast, so anything other than a PackageInfo or null fails with
        // ClassCastException here.
        return (PackageInfo) JniLib1570674008.cL(context, 215);
    }

    public static String getVersionName(Context context) {
        return (String) JniLib1570674008.cL(context, 217);
    }

    public static void showToast(Context context, String text) {
        JniLib1570674008.cV(context, text, 219);
    }
}
