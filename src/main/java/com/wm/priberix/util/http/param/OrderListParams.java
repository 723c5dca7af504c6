/*
 * Carries two int filters, status and order type, for an order list request.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class OrderListParams extends ApiParam {

    public int status;
    public int orderType;

    public OrderListParams(int status, int orderType) {
        this.status = status;
        this.orderType = orderType;
    }
}
