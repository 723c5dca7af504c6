package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Body of "trade/queryTradeRecord": the trade whose pay state is asked for.
 */
public class CashierPayTradeRecordParam extends ApiParam {
    public String tradeNo;

    public CashierPayTradeRecordParam(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
