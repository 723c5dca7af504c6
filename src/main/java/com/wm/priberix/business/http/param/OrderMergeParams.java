package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * 合并订单: the orders merged with one order (orderId) for the action of its button (btnTag: pay or cancel).
 */
public class OrderMergeParams extends ApiParam {
    public String orderId;
    public int btnTag;

    public OrderMergeParams(String orderId, int btnTag) {
        this.orderId = orderId;
        this.btnTag = btnTag;
    }
}
