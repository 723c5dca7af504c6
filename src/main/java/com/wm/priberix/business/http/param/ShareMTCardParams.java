/*
 * Names one line of an order for sharing. lineNum is a long, while orderId and sku are strings,
 * and all three are stored unchanged.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * 分享订单中的美通卡：订单号、商品行号和商品 sku
 */
public class ShareMTCardParams extends ApiParam {
    public String orderId;
    public long lineNum;
    public String sku;

    public ShareMTCardParams(String orderId, long lineNum, String sku) {
        this.orderId = orderId;
        this.lineNum = lineNum;
        this.sku = sku;
    }
}
