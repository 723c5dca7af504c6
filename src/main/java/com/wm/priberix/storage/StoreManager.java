package com.wm.priberix.storage;

import android.content.Context;

import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.preference.Store;

/**
 * The saved current store, as the scan and web screens read and write it. The store itself is kept
 * by the activity generation's {@link Store} preference; this class hands on to it.
 */
public class StoreManager {

    private static StoreManager instance;

    private final Store store;

    private StoreManager(Context context) {
        store = Store.getInstance(context);
    }

    public static synchronized StoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new StoreManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getStoreId() {
        return store.getStoreId();
    }

    public String getCurrentStoreId() {
        return store.getStoreId();
    }

    public StoreInfo getCurrentStore() {
        return store.getStoreInfo();
    }

    public void saveStore(StoreInfo storeInfo) {
        store.updateStore(storeInfo);
    }
}
