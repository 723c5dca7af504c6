package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * <p/>
 * 订单请求参数
 */
public class OrderParams extends ApiParam {
    /**
     * Kept as a String, unlike the int in OrderDetailParams.
     */
    public String orderId;
    // where a buy-again comes from (3: the pay page)
    public int buyAgainSource;

    public OrderParams(String orderId) {
        this.orderId = orderId;
    }
}
