/*
 * Holds the order, its related order and which round of polling this is, all set at once by the
 * constructor.
 */
package com.wm.priberix.pages.pay.bean;

import com.priberix.framework.network.http.ApiParam;

/**
 * 支付确认（支付进度轮询）请求参数：订单号、关联订单号、第几次查询
 */
public class PayConfirmParam extends ApiParam {
    public long orderId;
    public long vcRelatedOrderId;
    public int timesCount;

    /**
     * Pass a timesCount one higher for each new poll of the same order.
     */
    public PayConfirmParam(long orderId, long vcRelatedOrderId, int timesCount) {
        this.orderId = orderId;
        this.vcRelatedOrderId = vcRelatedOrderId;
        this.timesCount = timesCount;
    }
}
