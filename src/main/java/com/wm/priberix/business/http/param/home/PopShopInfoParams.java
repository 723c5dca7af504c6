/*
 * Wraps a single store id as request parameters.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

public class PopShopInfoParams extends ApiParam {
    public String storeId;

    public PopShopInfoParams(String storeId) {
        this.storeId = storeId;
    }
}
