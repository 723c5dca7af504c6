/*
 * Holds a QR number, an EMV QR code string, a trade number and a long validity time.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;

public class QueryQRForUnionPayResponse extends BasePo {
    public long qrValidTime;
    public String qrNo;

    public String emvQrCode;
    public String tradeNo;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null string prints as the text null
        // inside them, for example qrNo='null', while qrValidTime prints bare, as in
        // qrValidTime=0.
        return "QueryQRForUnionPayResponse{" +
                "qrValidTime=" + qrValidTime +
                ", qrNo='" + qrNo + '\'' +
                ", emvQrCode='" + emvQrCode + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                '}';
    }
}
