package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks the pay server for the cards a user has bound for a pay way.
 */
public class QueryCardListParam extends ApiParam {
    public int payWay;
    public String userId;

    public QueryCardListParam(int payWay, String userId) {
        this.payWay = payWay;
        this.userId = userId;
    }
}
