package com.wm.priberix.business.collection;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The ware detail pages' browse record ("添加浏览记录"): the skus seen on this device, newest first,
 * at most {@link #MAX_LOG} of them, kept in the app's preferences.
 */
public class CollectionManager {
    private static final String PREFS = "collection_browse_log";
    private static final String KEY_SKUS = "skus";
    private static final int MAX_LOG = 50;

    private static final CollectionManager INSTANCE = new CollectionManager();

    public static CollectionManager getInstance() {
        return INSTANCE;
    }

    /** Puts the sku first in the browse record (moving it if already there). */
    public synchronized void appendLog(Context context, String sku) {
        if (context == null || TextUtils.isEmpty(sku)) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        StringBuilder log = new StringBuilder(sku);
        int count = 1;
        for (String old : TextUtils.split(prefs.getString(KEY_SKUS, ""), ",")) {
            if (count >= MAX_LOG) {
                break;
            }
            if (!TextUtils.isEmpty(old) && !old.equals(sku)) {
                log.append(',').append(old);
                count++;
            }
        }
        prefs.edit().putString(KEY_SKUS, log.toString()).apply();
    }
}
