/*
 * Unbind request naming the sign serial number and operator. payWay is preset to 336, the same as
 * in the QR bind request.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayQRUnBindParams extends ApiParam {
    public int payWay = 336;

    public String signSerialNo;

    public String operator;

    public UnionPayQRUnBindParams(String signSerialNo, String operator) {
        this.signSerialNo = signSerialNo;
        this.operator = operator;
    }
}
