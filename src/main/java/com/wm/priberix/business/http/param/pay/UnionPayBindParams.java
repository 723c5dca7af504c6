/*
 * Carries a channel and a pay way code for a bind request, both stored as given.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayBindParams extends ApiParam {
    public String channel;
    public int payWay;

    public UnionPayBindParams(String channel, int payWay) {
        this.channel = channel;
        this.payWay = payWay;
    }
}
