/*
 * Request that carries an order number, card id, SMS code and pay number together.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class CashierUnionPayParam extends ApiParam {
    // orderNo
    public String orderNo;

    // "卡id"
    public String cardId;

    // 短验证码
    public String smsCode;

    // 支付单号
    public String payNo;

    /**
     * The pay number comes last, after the SMS code.
     */
    public CashierUnionPayParam(String mOrderNo, String mCardId, String mSmsCode,
                                String mPayNo) {
        this.orderNo = mOrderNo;
        this.cardId = mCardId;
        this.smsCode = mSmsCode;
        this.payNo = mPayNo;
    }
}
