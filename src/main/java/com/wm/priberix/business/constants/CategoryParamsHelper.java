package com.wm.priberix.business.constants;

import com.wm.priberix.business.dto.NewCategoryBean;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

/**
 * The store part of the category and search requests, and the last category tree the server sent.
 */
public class CategoryParamsHelper {
    private static NewCategoryBean sCachedCategory;

    /** The store of the request: vender, store and the business (tab) code. */
    public static CategoryStoresParam createParam(String venderId, String storeId, int businessCode) {
        return new CategoryStoresParam(venderId, storeId, businessCode, "", "");
    }

    /** The store and business the user has chosen now. */
    public static CategoryStoresParam buildCurrentParam() {
        StoreManager storeManager = StoreManager.getInstance();
        return createParam(storeManager.getVenderId(), storeManager.getStoreId(), storeManager.getBusinessCode());
    }

    /**
     * A category tree with categories replaces the one kept; an empty or missing one gives the kept tree back
     * (null when none was kept yet), so the menu keeps showing the last categories it had.
     */
    public static synchronized NewCategoryBean mergeCachedCategory(NewCategoryBean newCategoryBean) {
        if (newCategoryBean != null && newCategoryBean.wareCategory != null && newCategoryBean.wareCategory.size() > 0) {
            sCachedCategory = newCategoryBean;
            return newCategoryBean;
        }
        return sCachedCategory;
    }
}
