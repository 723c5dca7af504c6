package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class OrderDetailParams extends ApiParam {
    public String orderId;
    /** the business line the order belongs to, when the page was opened for one */
    public String dBusiness;

    public OrderDetailParams(String orderId) {
        this.orderId = orderId;
    }
}
