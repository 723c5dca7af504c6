/*
 * Holds one pay request. The amount is a long in fen, so 12.34 yuan is passed as 1234, and the
 * constructor stores all five values unchanged.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * 银联二维码付款（unionpayQr/pay）：支付密码（已加密）、金额（分）、交易号、支付方式和订单号
 */
public class ToPayParam extends ApiParam {
    public String pwd;
    public long amount;
    public String tradeNo;
    public int payType;
    public String orderId;

    public ToPayParam(String pwd, long amount, String tradeNo, int payType, String orderId) {
        this.pwd = pwd;
        this.amount = amount;
        this.tradeNo = tradeNo;
        this.payType = payType;
        this.orderId = orderId;
    }
}
