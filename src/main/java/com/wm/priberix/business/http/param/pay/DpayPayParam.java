package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Pays an order with a bound card and its sms code.
 */
public class DpayPayParam extends ApiParam {
    public String bankCode;
    public String orderNo;
    public String cardId;
    public String smsCode;

    public DpayPayParam(String bankCode, String orderNo, String cardId, String smsCode) {
        this.bankCode = bankCode;
        this.orderNo = orderNo;
        this.cardId = cardId;
        this.smsCode = smsCode;
    }
}
