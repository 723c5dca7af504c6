package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Receives the award of the after-pay lottery task.
 */
public class PaymentResultLotteryParams extends ApiParam {
    public Long taskId;

    public PaymentResultLotteryParams(Long taskId) {
        this.taskId = taskId;
    }
}
