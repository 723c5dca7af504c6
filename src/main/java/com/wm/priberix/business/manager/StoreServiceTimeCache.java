/*
 * Keeps one process-wide instance over a private preferences file and stores a single timestamp in
 * it.
 */
package com.wm.priberix.business.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps when the store's service time was last refreshed (a change of address stamps it).
 */
public class StoreServiceTimeCache {

    private static final String PREFS_NAME = "store_service_time";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    private static StoreServiceTimeCache instance;

    private final SharedPreferences prefs;

    private StoreServiceTimeCache(Context context) {
        // Uses the application context so the singleton does not keep hold of an activity passed
        // in on the first call.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized StoreServiceTimeCache getInstance(Context context) {
        if (instance == null) {
            instance = new StoreServiceTimeCache(context);
        }
        return instance;
    }

    public void setLastUpdateTime(long time) {
        // apply() writes to disk asynchronously without blocking the caller.
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }
}
