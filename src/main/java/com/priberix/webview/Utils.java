package com.priberix.webview;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Web view module helpers.
 */
public class Utils {

    /** The app's version name, "" when it can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
