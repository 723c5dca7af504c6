package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for what the payment result page shows after an order was paid.
 */
public class PaymentResultParams extends ApiParam {
    public String orderId;

    public PaymentResultParams(String orderId) {
        this.orderId = orderId;
    }
}
