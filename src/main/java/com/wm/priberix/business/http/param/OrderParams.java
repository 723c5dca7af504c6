package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * One order by id (detail, delete, confirm receipt, buy again; buyAgainSource tells from where).
 */
public class OrderParams extends ApiParam {
    public String orderId;
    public int buyAgainSource;

    public OrderParams(String orderId) {
        this.orderId = orderId;
    }
}
