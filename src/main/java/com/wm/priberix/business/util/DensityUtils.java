package com.wm.priberix.business.util;

import android.content.Context;

/**
 * The same screen helpers as {@link DensityUtil}, under the name the category and focus screens
 * use, plus the navigation bar height and the autoplay rule.
 */
public class DensityUtils extends DensityUtil {

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Videos start by themselves only on Wi-Fi. */
    public static boolean canAutoPlayVideo(Context context) {
        return NetworkUtil.isWifiConnected(context);
    }
}
