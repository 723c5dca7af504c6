package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks the cashier for the pay record of a trade.
 */
public class CashierPayTradeRecordParam extends ApiParam {
    public String tradeNo;

    public CashierPayTradeRecordParam(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
