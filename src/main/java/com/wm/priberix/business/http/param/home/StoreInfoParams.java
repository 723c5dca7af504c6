package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the display info of a store.
 */
public class StoreInfoParams extends ApiParam {
    public String storeId;
    public String venderId;

    public StoreInfoParams(String storeId, String venderId) {
        this.storeId = storeId;
        this.venderId = venderId;
    }
}
