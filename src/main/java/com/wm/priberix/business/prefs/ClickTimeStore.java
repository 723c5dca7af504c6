package com.wm.priberix.business.prefs;

import com.wm.priberix.business.cache.PrefsHelper;

/**
 * The time of the last "like" click on a home content floor item, and whether a vender service entry
 * was tapped, kept in the app's preferences.
 */
public class ClickTimeStore extends PrefsHelper {

    public static void saveClickTime(long time) {
        putLong("home_content_like_click_time", time);
    }

    /**
     * Whether an entry of the vender service (banner, quick entry, text) was tapped.
     */
    public static void markClicked(boolean clicked) {
        putBoolean("vender_service_clicked", clicked);
    }

    /**
     * The self-checkout entry last shown on the order list, as JSON, for when its request fails.
     */
    public static void saveCheckoutEnterJson(String json) {
        putString("checkout_enter_json", json);
    }

    public static String getCheckoutEnterJson() {
        return getString("checkout_enter_json");
    }
}
