/*
 * Holds the trade numbers, pay type and call count of one query. The constructor keeps the
 * caller's list itself, not a copy, so later changes to that list carry over.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

/**
 * 银联二维码支付结果查询（unionpayQr/queryPayResult）：交易号、支付方式和上次应答给出的查询次数
 */
public class QueryPayResultParam extends ApiParam {
    public List<String> tradeNos;
    public int payType;
    public int callCount;

    public QueryPayResultParam(List<String> tradeNos, int payType, int callCount) {
        this.tradeNos = tradeNos;
        this.payType = payType;
        this.callCount = callCount;
    }
}
