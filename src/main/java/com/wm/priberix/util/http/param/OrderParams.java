/*
 * Carries a single order id string for an order request.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * <p/>
 * 订单请求参数
 */
public class OrderParams extends ApiParam {
    public String orderId;

    public OrderParams(String orderId) {
        this.orderId = orderId;
    }
}
