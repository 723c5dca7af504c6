package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks how the user (calling from phone) can reach the courier of an order, by delivery type.
 */
public class ContactDeliveryParams extends ApiParam {
    public String phone;
    public String orderId;
    public int deliveryType;

    public ContactDeliveryParams(String phone, String orderId, int deliveryType) {
        this.phone = phone;
        this.orderId = orderId;
        this.deliveryType = deliveryType;
    }
}
