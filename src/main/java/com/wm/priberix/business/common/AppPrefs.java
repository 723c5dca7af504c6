package com.wm.priberix.business.common;

import com.wm.priberix.preference.SharedUtils;

/**
 * The app's preference values under this package's name (see {@link com.wm.priberix.business.cache.AppPrefs}), with
 * the category key: the timestamp of the category tree the app keeps, which the category list request sends so that
 * the server answers with a new tree only when it changed (the same value as SharedUtils' last category timestamp).
 */
public class AppPrefs extends com.wm.priberix.business.cache.AppPrefs {

    public static String getCategoryKey() {
        return SharedUtils.getLastCategoryTS();
    }

    public static void setCategoryKey(String key) {
        SharedUtils.setLastCategoryTS(key);
    }
}
