package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the trace (delivery steps) of an order.
 */
public class OrderTraceParams extends ApiParam {
    public String orderId;

    public OrderTraceParams(String orderId) {
        this.orderId = orderId;
    }
}
