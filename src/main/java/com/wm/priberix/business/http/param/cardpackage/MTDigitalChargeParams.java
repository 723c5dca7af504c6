/*
 * Holds an optional time range. Both bounds are strings stored as given, so their format is left
 * to the caller.
 */
package com.wm.priberix.business.http.param.cardpackage;

import com.priberix.framework.network.http.ApiParam;

/**
 * 数字美通卡充值记录（thirdcard/recharges）：可按起止时间筛选，空串为不限
 */
public class MTDigitalChargeParams extends ApiParam {
    public String startTime;
    public String endTime;

    public MTDigitalChargeParams(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
