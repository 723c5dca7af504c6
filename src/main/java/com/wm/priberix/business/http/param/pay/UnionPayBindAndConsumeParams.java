/*
 * Request that joins the order and pay numbers with the bank serial number and a callback page
 * URL. The constructor sets all four in the same order.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayBindAndConsumeParams extends ApiParam {

    //订单号
    public String orderNo;

    //支付单号(支付中台)
    public String payNo;

    //流水号(银联)
    public String accno;

    //回调页面地址
    public String frontUrl;

    public UnionPayBindAndConsumeParams(String orderNo, String payNo, String accno, String frontUrl) {
        this.orderNo = orderNo;
        this.payNo = payNo;
        this.accno = accno;
        this.frontUrl = frontUrl;
    }
}
