package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * A subscription to a ware's arrival: the ware (vender, store, sku), the kind of subscription and whether it is
 * switched on or off.
 */
public class SubscribeParams extends ApiParam {
    public String venderId;
    public String storeId;
    public String skuId;
    public int subscribeType;
    public boolean subscribeStatus;

    public static SubscribeParams getSubscribeWareArriveParams(String venderId, String storeId, String skuId,
                                                               int subscribeType, boolean subscribeStatus) {
        SubscribeParams params = new SubscribeParams();
        params.venderId = venderId;
        params.storeId = storeId;
        params.skuId = skuId;
        params.subscribeType = subscribeType;
        params.subscribeStatus = subscribeStatus;
        return params;
    }
}
