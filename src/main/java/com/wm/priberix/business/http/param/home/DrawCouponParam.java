/*
 * Request body for drawing a coupon by task id, with an optional click channel code.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

public class DrawCouponParam extends ApiParam {
    public int     taskId;   // 优惠券业务编号
    public String  taskCode; // 优惠券点击渠道

    public DrawCouponParam(int taskId, String taskCode) {
        this.taskId = taskId;
        this.taskCode = taskCode;
    }

    /**
     * Leaves taskCode null for callers that have no channel to report.
     */
    public DrawCouponParam(int taskId) {
        this.taskId = taskId;
    }
}
