/*
 * Card binding request with the operator serial, phone, card number and callback URL. payWay is
 * preset to 336, and the constructor does not change it.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class QRUnionPayBindCardParams extends ApiParam {
    //支付方式
    public int payWay = 336;

    //操作流水号
    public String operator;

    //手机号
    public String phone;

    //回调页面地址
    public String frontUrl;

    //cardNo
    public String cardNo;

    /**
     * The argument order puts cardNo before frontUrl, which differs from the field order.
     */
    public QRUnionPayBindCardParams(String operator, String phone, String cardNo, String frontUrl) {
        this.operator = operator;
        this.phone = phone;
        this.frontUrl = frontUrl;
        this.cardNo = cardNo;
    }

}
