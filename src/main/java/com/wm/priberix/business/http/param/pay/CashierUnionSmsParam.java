/*
 * Request that names an order and card. The pay number travels in tradeNo, while
 * CashierUnionPayParam calls it payNo.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class CashierUnionSmsParam extends ApiParam {
    // orderNo
    public String orderNo;

    // 卡id
    public String cardId;

    // 支付单号
    public String tradeNo;

    public CashierUnionSmsParam(String mOrderNo, String mCardId, String tradeNo) {
        this.orderNo = mOrderNo;
        this.cardId = mCardId;
        this.tradeNo = tradeNo;
    }
}
