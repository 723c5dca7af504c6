package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Asks which wares of an order an after-sale application may name.
 */
public class GetAfterSaleAvailableWareParam extends ApiParam {
    public String orderId;

    public GetAfterSaleAvailableWareParam(String orderId) {
        this.orderId = orderId;
    }
}
