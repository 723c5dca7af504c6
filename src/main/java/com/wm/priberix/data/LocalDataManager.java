/*
 * Process-wide cache in static fields for the category tree, the nearby store list and a reload
 * flag. Values last until replaced or until the process ends, and each getter returns null or
 * false before its setter runs.
 */
package com.wm.priberix.data;

import com.wm.priberix.dto.Classify1;
import com.wm.priberix.dto.StoreInfo;

import java.util.List;

public final class LocalDataManager {
    private static final String TAG = "LocalDataManager";
    /**
     * volatile makes a reference set on one thread visible to readers on other threads; the
     * referenced object's own contents get no such guarantee.
     */
    private static volatile Classify1 categoryList;
    private static volatile List<StoreInfo> nearStoreList;
    // 商品页是否需要重新加载
    private static boolean needReloadCategory;


    public static Classify1 getCategoryList() {
        return categoryList;
    }

    public static void setCategoryList(Classify1 categoryList) {
        LocalDataManager.categoryList = categoryList;
    }

    public static List<StoreInfo> getNearStoreList() {
        return nearStoreList;
    }

    public static void setNearStoreList(List<StoreInfo> nearStoreList) {
        LocalDataManager.nearStoreList = nearStoreList;
    }

    public static boolean isNeedReloadCategory() {
        return needReloadCategory;
    }

    public static void setNeedReloadCategory(boolean needReloadCategory) {
        LocalDataManager.needReloadCategory = needReloadCategory;
    }
}
