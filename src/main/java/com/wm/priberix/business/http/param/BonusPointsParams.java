package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a page of the user's points records: incomeFlag 1 gained, 2 spent; expiredFlag 1 for
 * points about to expire.
 */
public class BonusPointsParams extends ApiParam {
    public int incomeFlag;
    public int expiredFlag;

    public BonusPointsParams(int pageNum, int pageSize) {
        this.pageNum = String.valueOf(pageNum);
        this.pageSize = String.valueOf(pageSize);
    }
}
