/*
 * Carries one order id string for an order confirmation request.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class ScalOrderConfirmParams extends ApiParam {

    public String orderId;

    public ScalOrderConfirmParams(String orderId) {
        this.orderId = orderId;
    }
}
