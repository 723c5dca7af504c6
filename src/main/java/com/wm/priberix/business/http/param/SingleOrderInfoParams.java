/*
 * Names one order by its id, which the constructor stores as given.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class SingleOrderInfoParams extends ApiParam {
    public String orderId;

    public SingleOrderInfoParams(String orderId) {
        this.orderId = orderId;
    }
}
