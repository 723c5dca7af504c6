package com.wm.priberix.business.cache;

import android.content.Context;

import com.priberix.gastorage.GAStorage;
import com.wm.priberix.business.dto.bean.GalleonAddr;

/**
 * When the home navigation bar last asked the user to confirm the delivery address after a fix,
 * kept in the app's preferences; and the device's last fix (LocationUpdater keeps it in GAStorage).
 */
public class LocationCache {

    private static final String KEY_LAST_CONFIRM_TIME = "home_address_last_confirm_time";

    private static LocationCache instance;

    public static synchronized LocationCache getInstance(Context context) {
        if (instance == null) {
            instance = new LocationCache();
        }
        return instance;
    }

    public static LocationCache getInstance() {
        return getInstance(null);
    }

    /** The device's last fix, or null before the first one (the splash waits for it). */
    public GalleonAddr getLocation() {
        return GAStorage.getInstance().get("address.realTimePosition", GalleonAddr.class);
    }

    /** 0 before the first confirm dialog. */
    public long getLastConfirmTime() {
        return PrefsHelper.getLongOrDefault(KEY_LAST_CONFIRM_TIME, 0);
    }

    public void setLastConfirmTime(long time) {
        PrefsHelper.putLong(KEY_LAST_CONFIRM_TIME, time);
    }
}
