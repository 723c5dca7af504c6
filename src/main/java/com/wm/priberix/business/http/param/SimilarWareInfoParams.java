package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the wares similar to a sku in a store.
 */
public class SimilarWareInfoParams extends ApiParam {
    public String sku;
    public String venderId;
    public String storeId;

    public SimilarWareInfoParams(String sku) {
        this.sku = sku;
    }
}
