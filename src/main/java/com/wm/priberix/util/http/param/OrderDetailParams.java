package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class OrderDetailParams extends ApiParam {
    /**
     * An int here, while OrderParams uses a String and PayParams a long.
     */
    public int orderId;
    public String dBusiness;

    public OrderDetailParams(int orderId) {
        this.orderId = orderId;
    }
}
