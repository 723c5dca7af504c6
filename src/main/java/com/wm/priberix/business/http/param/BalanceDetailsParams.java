package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a page of the balance's trades: incomeFlag 1 money in, 2 money out.
 */
public class BalanceDetailsParams extends ApiParam {
    public int incomeFlag;

    public BalanceDetailsParams(int pageNum, int pageSize) {
        this.pageNum = String.valueOf(pageNum);
        this.pageSize = String.valueOf(pageSize);
    }
}
