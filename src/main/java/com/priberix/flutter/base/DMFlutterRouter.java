/*
 * Opens pages by URL through the GANavigator singleton, reporting false only when no navigator
 * instance is available.
 */
package com.priberix.flutter.base;

import android.content.Context;

import com.priberix.garouter.navigator.GANavigator;

import java.util.Map;

public class DMFlutterRouter {
    public static final String FLUTTER_PAGE_URL_PRE = "flutter://";

    public static boolean openPageByUrl(Context context, String url) {
        return openPageByUrl(context, url, null);
    }

    /**
     * Returns true as soon as the url is handed to GANavigator.forward, and false when
     * getInstance() returns null.
     */
    public static boolean openPageByUrl(Context context, String url, Map params) {
        if (GANavigator.getInstance() != null) {
            GANavigator.getInstance().forward(url);
            return true;
        }
        return false;
    }
}
