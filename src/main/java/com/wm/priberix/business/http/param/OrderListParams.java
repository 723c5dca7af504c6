package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * A page (pageNum, pageSize) of the orders of one type (the list's tab), within dataRange.
 */
public class OrderListParams extends ApiParam {
    public int orderType;
    public int dataRange;
    public String taskId;

    public OrderListParams(int orderType) {
        this.orderType = orderType;
    }

    /**
     * The older order list's form: the order status (its title's type) and the order type.
     */
    public int status;

    public OrderListParams(int status, int orderType) {
        this(orderType);
        this.status = status;
    }
}
