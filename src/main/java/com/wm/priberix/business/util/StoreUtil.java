package com.wm.priberix.business.util;

import android.content.Context;

import com.wm.priberix.business.dto.storeaddr.RespStoreInfo;
import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.storage.StoreManager;
import com.wm.priberix.util.StoreInfoUtil;

/**
 * Saves a chosen store (as the store list answers it) as the scan screens' current store, and hands it on to the
 * push tags, as the scan-and-go address step does.
 */
public class StoreUtil {

    public static void saveStore(Context context, RespStoreInfo store) {
        StoreInfo info = new StoreInfo();
        info.storeId = store.storeId;
        info.storeName = store.storeName;
        info.venderId = store.venderId;
        info.storeAddress = store.storeAddress;
        info.latitude = store.latitude;
        info.longitude = store.longitude;
        StoreManager.getInstance(context).saveStore(info);
        StoreInfoUtil.save(context, info);
    }
}
