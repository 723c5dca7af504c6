/*
 * Carries a long order id, a pay channel string and two int codes, type and source, all set by the
 * constructor.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 判断支付订单的请求参数
 * 参数为orderId,payChannel,type,source
 */
public class PayParams extends ApiParam {

    public long orderId;

    public String payChannel;

    public int type;

    public int source;

    public PayParams(long orderid, String payChannel, int type, int source) {
        this.orderId = orderid;
        this.payChannel = payChannel;
        this.type = type;
        this.source = source;
    }
}
