package com.wm.priberix.business.storage;

import com.wm.priberix.business.cache.PrefsHelper;

/**
 * Key-value store of the pay pages (the order id handed from order confirm / order pay to the pay result page);
 * the app's own preferences file through PrefsHelper.
 */
public class SharedPrefUtil {

    public static void putString(String key, String value) {
        PrefsHelper.putString(key, value);
    }

    public static void put(String key, String value) {
        PrefsHelper.putString(key, value);
    }

    public static String getString(String key) {
        return PrefsHelper.getString(key);
    }
}
