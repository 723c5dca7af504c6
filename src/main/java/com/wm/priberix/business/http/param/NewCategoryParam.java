package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the category trees of stores (storeInfo); type tells which page asks (1 the category
 * page, 3 the nearby / offline pages), storeType the kind of store of a pop shop.
 */
public class NewCategoryParam extends ApiParam {
    public List<CategoryStoresParam> storeInfo;
    public int type;
    public int storeType;

    public NewCategoryParam(List<CategoryStoresParam> storeInfo, int type) {
        this.storeInfo = storeInfo;
        this.type = type;
    }

    public NewCategoryParam(CategoryStoresParam store, int type) {
        this(new ArrayList<CategoryStoresParam>(), type);
        storeInfo.add(store);
    }

    public NewCategoryParam(CategoryStoresParam store, int type, int storeType) {
        this(store, type);
        this.storeType = storeType;
    }
}
