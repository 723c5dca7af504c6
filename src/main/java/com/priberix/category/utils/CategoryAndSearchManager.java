package com.priberix.category.utils;

import com.wm.priberix.business.constants.CategoryParamsHelper;
import com.wm.priberix.business.http.param.CategoryStoresParam;

/**
 * The category module's search request store: the app's {@link CategoryParamsHelper} (vender, store
 * and business code of a category or search request) under the name the module's pages call.
 */
public class CategoryAndSearchManager {

    public static CategoryStoresParam getRequestSearchParam(String venderId, String storeId, int businessCode) {
        return CategoryParamsHelper.createParam(venderId, storeId, businessCode);
    }
}
