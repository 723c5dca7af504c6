package com.wm.priberix.storage;

import android.content.Context;

import com.wm.priberix.preference.CachePreference;

/**
 * The page cache that a store change makes stale. It is the activity generation's
 * {@link CachePreference}; clear() drops its time stamp, as MainActivity does when the store changes.
 */
public class PayCache {

    private static PayCache instance;

    private final CachePreference cache;

    private PayCache(Context context) {
        cache = CachePreference.getInstance(context);
    }

    public static synchronized PayCache getInstance(Context context) {
        if (instance == null) {
            instance = new PayCache(context.getApplicationContext());
        }
        return instance;
    }

    public void clear() {
        cache.clearTimestamp();
    }
}
