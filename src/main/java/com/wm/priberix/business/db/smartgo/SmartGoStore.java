package com.wm.priberix.business.db.smartgo;

import android.content.Context;

import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;

/**
 * The store the user picked for scan-and-go shopping, under the name the scan fragments and views
 * use; it is kept by {@link SmartGoStoreDao}, the store the pre-buy page reads. The store code keys
 * the pre-buy wares scanned in that store: the pre-buy page lists them by the store id.
 */
public class SmartGoStore {
    private static SmartGoStore instance;
    private final SmartGoStoreDao dao;

    private SmartGoStore(Context context) {
        dao = SmartGoStoreDao.getInstance(context);
    }

    public static synchronized SmartGoStore getInstance(Context context) {
        if (instance == null) {
            instance = new SmartGoStore(context);
        }
        return instance;
    }

    public void saveStore(String storeId, String storeName, String vendorId) {
        dao.saveStore(storeId, storeName, vendorId);
    }

    /** True once a store has been picked. */
    public boolean isInitialized() {
        return dao.hasStore();
    }

    public String getStoreId() {
        return dao.getStoreId();
    }

    public String getStoreCode() {
        return dao.getStoreId();
    }
}
