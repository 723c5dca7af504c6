/*
 * Confirmation request that pairs the scanned code content with the amount. The constructor takes
 * tradeNo first.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayQrConfirmParam extends ApiParam {
    //支付金额
    public long payableFee;
    //扫码的二维码内容
    public String tradeNo;

    public UnionPayQrConfirmParam(String tradeNo, long payableFee) {
        this.tradeNo = tradeNo;
        this.payableFee = payableFee;
    }
}
