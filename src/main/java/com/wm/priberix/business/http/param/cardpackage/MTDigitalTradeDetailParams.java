/*
 * Holds paging and an optional time range. The constructor sets the inherited pageNum and pageSize
 * fields straight from the strings passed in, with no conversion.
 */
package com.wm.priberix.business.http.param.cardpackage;

import com.priberix.framework.network.http.ApiParam;

/**
 * 数字美通卡交易明细（thirdcard/trades）：分页，可按起止时间筛选，空串为不限
 */
public class MTDigitalTradeDetailParams extends ApiParam {
    public String startTime;
    public String endTime;

    public MTDigitalTradeDetailParams(String pageNum, String pageSize, String startTime, String endTime) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
