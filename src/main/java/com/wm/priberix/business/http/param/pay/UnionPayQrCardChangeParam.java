/*
 * Request to change the card tied to a QR or payment code, by sign number, pay way and trade
 * number.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayQrCardChangeParam extends ApiParam {
    // signNum
    public String signNum;

    // 支付方式
    public int payWay;

    // 支付单号
    public String tradeNo;

    // 0-付款码，1-二维码
    public int scanType;

    /**
     * Leaves every field at its default, null or 0, for callers that set fields directly.
     */
    public UnionPayQrCardChangeParam() {
    }

    /**
     * scanType comes first here, although it is declared last.
     */
    public UnionPayQrCardChangeParam(int scanType, int payWay, String tradeNo, String signNum) {
        this.payWay = payWay;
        this.tradeNo = tradeNo;
        this.signNum = signNum;
        this.scanType = scanType;
    }

}
