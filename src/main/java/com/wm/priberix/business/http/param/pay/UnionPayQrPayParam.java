/*
 * Pay request for a scanned or shown code, with password, fee, trade number, scan type and sign
 * number.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayQrPayParam extends ApiParam {
    // 密码
    public String password;

    // 支付金额
    public long fee;

    // 条码
    public String tradeNo;

    // 0-付款码，1-二维码
    public int scanType;

    // 银联签约号
    public String signNum;

    /**
     * Leaves strings null and numbers 0 for callers that assign fields one by one.
     */
    public UnionPayQrPayParam() {
    }

    /**
     * Each argument goes into the field of the same name.
     */
    public UnionPayQrPayParam(String password, long fee, String tradeNo, int scanType, String signNum) {
        this.password = password;
        this.fee = fee;
        this.tradeNo = tradeNo;
        this.scanType = scanType;
        this.signNum = signNum;
    }
}
