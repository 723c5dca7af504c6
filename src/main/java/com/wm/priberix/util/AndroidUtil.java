/*
 * Static helpers that read device, display and package facts from the Context and Build. The two
 * version getters share packageInfo and fall back to an empty string or 0 when the package info is
 * missing. The network check asks the ConnectivityManager for the active network.
 */
package com.wm.priberix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Device, screen and app-version facts for the activity-based screens and their request headers.
 */
public class AndroidUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty string when the package can't be found or has no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getDensityDPI(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    /** width*height in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        // For example, a 1080 by 2400 screen gives "1080*2400".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name; 0 if the platform
        // defines none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, in which case an empty string is returned.
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The Android release, e.g. "15". */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Manufacturer, model and Android release, joined by slashes. */
    public static String getUserAgent() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/Android " + Build.VERSION.RELEASE;
    }

    /** Heap figures of this process, one per line, in kB. */
    public static String getMemoryDetail() {
        Runtime rt = Runtime.getRuntime();
        // Integer division truncates: a maxMemory of 268435456 bytes gives 262144kB.
        return "最大内存:" + rt.maxMemory() / 1024 + "kB\n已分配内存:" + rt.totalMemory() / 1024
                + "kB\n空闲内存:" + rt.freeMemory() / 1024 + "kB";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or an active network that is not
        // connected all count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
