/*
 * Small screen, package and UI helpers that read straight from the Context passed in and keep no
 * state between calls. Pixel sizes come from the resources' DisplayMetrics, app facts come from
 * PackageManager, and network answers come from NetworkUtil. isContextAlive unwraps ContextWrapper
 * layers to find an Activity, and canShowDialog builds on it.
 */
package com.wm.priberix.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, dp conversion, and the device/app facts sent with each request.
 */
public class DensityUtil {

    /**
     * Adding 0.5 before the int cast truncates rounds to the nearest pixel: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dip2px, dipToPx and dpToPx are other names for dp2px and give identical results.
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier answers 0 when the framework has no dimen of that name, and the height
        // then falls back to 0 rather than throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** width*height in pixels, e.g. "1080*1920". */
    public static String getScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // A null label falls back to the package name.
        return label == null ? context.getPackageName() : label.toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // A package that cannot be found comes back as null, which the version getters turn
            // into an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** The app's version code, as text. */
    public static String getReleaseCode(Context context) {
        PackageInfo info = packageInfo(context);
        // A version code of 42 comes back as "42", and a package that cannot be read gives "".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the customer-service (ysf) SDK is present in this build. */
    public static boolean isYsfEnabled() {
        try {
            // Loading by name needs no compile-time reference; catching Throwable also covers
            // linkage errors, not just ClassNotFoundException, so any failure to load gives false.
            Class.forName("com.qiyukf.unicorn.api.Unicorn");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // isNetworkAvailable and isNetworkConnected both give the answer of
        // NetworkUtil.isNetworkAvailable.
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil.isWifiConnected(context);
    }

    /** False when the context is, or wraps, an activity that is finishing or destroyed. */
    public static boolean isContextAlive(Context context) {
        // Peels off wrapper layers until an Activity is found or the chain ends; a wrapper whose
        // base is itself stops the loop, and a null base also ends it and yields false below.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Application, service and other non-activity contexts count as alive; here only null
        // counts as dead.
        return context != null;
    }

    public static boolean canShowDialog(Activity activity) {
        return activity != null && isContextAlive(activity);
    }

    /** Width in pixels of text drawn at the given size in sp. */
    public static float getTextWidth(Context context, String text, float sp) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        // The size is converted from sp, so the user's font scale counts: 14 sp at a scaled
        // density of 3 measures at 42 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    public static void toggleSoftInput(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        if (show) {
            // Focus is requested first because the input method shows only for the view that has
            // it; hiding goes by the view's window token instead.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
