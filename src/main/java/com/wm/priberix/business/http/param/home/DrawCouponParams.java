/*
 * Request body for drawing one reward coupon under a task, optionally tagged with a channel code.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

public class DrawCouponParams extends ApiParam {
    public int taskId;   // 优惠券业务编号
    public int rewardId; // 优惠券id
    public String taskCode; // 参数由“弹窗”传入

    public DrawCouponParams(int taskId, String taskCode, int rewardId) {
        this.taskId = taskId;
        this.taskCode = taskCode;
        this.rewardId = rewardId;
    }

    /**
     * taskCode stays null here. rewardId is the last argument in both constructors.
     */
    public DrawCouponParams(int taskId,int rewardId) {
        this.taskId = taskId;
        this.rewardId = rewardId;
    }
}
