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
}
