/*
 * Mirrors the current store selection into GAStorage under fixed "store." keys from one lazily
 * created instance. StoreManager's setMode, switchStore and switchBusiness call these setters.
 */
package com.wm.priberix.pages.home.storeaddr.data;

import android.text.TextUtils;

import com.priberix.gastorage.GAStorage;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;

/**
 * 将门店相关信息写入 GAStorage
 */

public class StoreStorage {
    private static class StorageHolder {
        private static StoreStorage instance = new StoreStorage();
    }

    public static StoreStorage getInstance()  {
        return StorageHolder.instance;
    }

    private StoreStorage () {
    }

    public void setAppMode(String mode) {
        GAStorage.getInstance().set("store.appMode", mode);
    }

    /**
     * An empty or null group removes store.storeGroupV4 instead of writing it, and platform store
     * group follows the same rule. The two key setters write whatever they are given.
     */
    public void setStoreGroup(String group) {
        if (TextUtils.isEmpty(group)) {
            GAStorage.getInstance().remove("store.storeGroupV4");
        } else {
            GAStorage.getInstance().set("store.storeGroupV4", group);
        }
    }

    public void setPlatformStoreGroup(String group) {
        if (TextUtils.isEmpty(group)) {
            GAStorage.getInstance().remove("store.platformStoreGroup");
        } else {
            GAStorage.getInstance().set("store.platformStoreGroup", group);
        }
    }

    public void setStoreGroupKey(String key) {
        GAStorage.getInstance().set("store.storeGroupKey", key);
    }

    public void setPlatformStoreGroupKey(String key) {
        GAStorage.getInstance().set("store.platformStoreGroupKey", key);
    }

    /**
     * A null store writes empty ids to both keys rather than removing them.
     */
    public void saveStore(StoreInfo storeInfo) {
        GAStorage.getInstance().set("store.storeId", storeInfo == null ? "" : storeInfo.storeId);
        GAStorage.getInstance().set("store.venderId", storeInfo == null ? "" : storeInfo.venderId);
    }

    public void setBusinessCode(int businessCode) {
        // Stored as text, so StoreManager's -1 for no business is saved as "-1".
        GAStorage.getInstance().set("store.businessCode", String.valueOf(businessCode));
    }
}
