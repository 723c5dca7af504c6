package com.wm.priberix.business.db.smartgo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store the user picked for scan-and-go shopping, kept in preferences. The store code (vender and
 * store id) keys the pre-buy wares scanned in that store.
 */
public class SmartGoStore {
    private static final String PREFS = "smart_go_store";
    private static SmartGoStore instance;
    private final SharedPreferences prefs;

    private SmartGoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SmartGoStore getInstance(Context context) {
        if (instance == null) {
            instance = new SmartGoStore(context);
        }
        return instance;
    }

    public void saveStore(String storeId, String storeName, String vendorId) {
        prefs.edit().putString("storeId", storeId).putString("storeName", storeName)
                .putString("vendorId", vendorId).apply();
    }

    /** True once a store has been picked. */
    public boolean isInitialized() {
        return getStoreId() != null;
    }

    public String getStoreId() {
        return prefs.getString("storeId", null);
    }

    public String getStoreCode() {
        return prefs.getString("vendorId", "") + "_" + prefs.getString("storeId", "");
    }
}
