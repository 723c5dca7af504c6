package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Cancels an order with the reason the user chose (isFront is always 1).
 */
public class CancelOtherOrderParams extends ApiParam {
    public int isFront = 1;
    public String orderId;
    public Integer cancelReasonId;
    public String cancelReason;

    public CancelOtherOrderParams(String orderId, Integer cancelReasonId, String cancelReason) {
        this.orderId = orderId;
        this.cancelReasonId = cancelReasonId;
        this.cancelReason = cancelReason;
    }
}
