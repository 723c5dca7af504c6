/*
 * Holds the values for a cancel-order request. Each field is public and set by a constructor, and
 * the longer constructor adds the chosen reason on top of the three base values.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * <p/>
 * 申请取消订单的参数
 */
public class CancelOrderParams extends ApiParam {
    public String orderId;
    public String remarkId;
    public String remark;

    public CancelOrderParams(String orderId, String remarkId, String remark) {
        this.orderId = orderId;
        this.remarkId = remarkId;
        this.remark = remark;
    }

    /** The reason the user chose, sent under the names CancelOtherOrderParams uses. */
    public Integer cancelReasonId;
    public String cancelReason;

    /**
     * Delegates to the three-argument constructor first, so orderId, remarkId and remark are set
     * the same way. With the shorter constructor, cancelReasonId and cancelReason stay null.
     */
    public CancelOrderParams(String orderId, String remarkId, String remark, Integer cancelReasonId, String cancelReason) {
        this(orderId, remarkId, remark);
        this.cancelReasonId = cancelReasonId;
        this.cancelReason = cancelReason;
    }
}
