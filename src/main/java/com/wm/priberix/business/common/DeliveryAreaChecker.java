package com.wm.priberix.business.common;

import android.content.Context;

import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

/**
 * Whether the chosen address lies in the current store's delivery area: the store picked for the
 * address (StoreManager) delivers there. Without a store the address counts as outside.
 */
public class DeliveryAreaChecker {
    private static DeliveryAreaChecker instance;

    private DeliveryAreaChecker() {
    }

    public static synchronized DeliveryAreaChecker getInstance(Context context) {
        if (instance == null) {
            instance = new DeliveryAreaChecker();
        }
        return instance;
    }

    public boolean isInDeliveryArea() {
        StoreManager storeManager = StoreManager.getInstance();
        return storeManager.currentStore != null && storeManager.currentStore.isDelivery;
    }
}
