package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class OrderListParams extends ApiParam {

    public int status;
    public int orderType;
    // 1 the last three months, 2 all orders
    public int dataRange;
    public String taskId;

    /**
     * Both codes are plain ints; no range is enforced here.
     */
    public OrderListParams(int status, int orderType) {
        this.status = status;
        this.orderType = orderType;
    }
}
