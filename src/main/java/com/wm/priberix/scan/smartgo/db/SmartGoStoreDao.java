/*
 * A process-wide singleton that keeps storeId, storeName and venderId both in memory and in the
 * private prefs file "smartgo_store". The constructor reads them once, load rereads them, and
 * saveStore updates memory and the file together.
 */
package com.wm.priberix.scan.smartgo.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 扫店铺码绑定的"自由购"门店，保存在 SharedPreferences 中
 */
public class SmartGoStoreDao {

    private static final String PREFS = "smartgo_store";
    private static final String KEY_STORE_ID = "storeId";
    private static final String KEY_STORE_NAME = "storeName";
    private static final String KEY_VENDER_ID = "venderId";

    private static SmartGoStoreDao instance;

    private final SharedPreferences prefs;
    private String storeId;
    private String storeName;
    private String venderId;

    /**
     * Synchronized, so concurrent first calls build only one instance, which keeps the application
     * context.
     */
    public static synchronized SmartGoStoreDao getInstance(Context context) {
        if (instance == null) {
            instance = new SmartGoStoreDao(context.getApplicationContext());
        }
        return instance;
    }

    private SmartGoStoreDao(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    /** 重新读取保存的门店 */
    public void load() {
        storeId = prefs.getString(KEY_STORE_ID, null);
        storeName = prefs.getString(KEY_STORE_NAME, null);
        venderId = prefs.getString(KEY_VENDER_ID, null);
    }

    public void saveStore(String storeId, String storeName, String venderId) {
        this.storeId = storeId;
        this.storeName = storeName;
        this.venderId = venderId;
        // The fields in memory change at once, while apply writes the prefs file in the
        // background.
        prefs.edit().putString(KEY_STORE_ID, storeId).putString(KEY_STORE_NAME, storeName)
                .putString(KEY_VENDER_ID, venderId).apply();
    }

    public boolean hasStore() {
        // A null store id and an empty one both count as no store.
        return storeId != null && storeId.length() > 0;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getVenderId() {
        return venderId;
    }

    /** 工具栏标题：门店名称 */
    public String getStoreTitle() {
        // Returns the same value as getStoreName.
        return storeName;
    }
}
