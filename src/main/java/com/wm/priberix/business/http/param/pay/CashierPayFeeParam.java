package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks the cashier ("cashier/amount4payWay") what a pay order costs when paid the given way.
 */
public class CashierPayFeeParam extends ApiParam {
    // 支付单号
    public String payNo;

    // 门店编号
    public String stationNo;

    // 支付方式
    public int payWay;

    public CashierPayFeeParam(String mPayNo, String mStationNo, int mPayWay) {
        this.payNo = mPayNo;
        this.stationNo = mStationNo;
        this.payWay = mPayWay;
    }
}
