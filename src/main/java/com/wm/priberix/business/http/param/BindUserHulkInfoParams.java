package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Binds the phone number the user typed to the courier of an order, so the call goes through a
 * relay number.
 */
public class BindUserHulkInfoParams extends ApiParam {
    public String deliveryPhone;
    public String orderId;
    public String userPhone;

    public BindUserHulkInfoParams(String deliveryPhone, String orderId, String userPhone) {
        this.deliveryPhone = deliveryPhone;
        this.orderId = orderId;
        this.userPhone = userPhone;
    }
}
