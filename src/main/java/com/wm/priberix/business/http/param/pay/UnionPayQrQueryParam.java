/*
 * Wraps the content of a scanned QR code for a query request.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayQrQueryParam extends ApiParam {
    // 扫码的二维码内容
    public String qrCode;

    public UnionPayQrQueryParam(String qrCode) {
        this.qrCode = qrCode;
    }
}
