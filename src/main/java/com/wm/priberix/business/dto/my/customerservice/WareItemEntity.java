/*
 * One item in an after-sale grouping: sku, order-ware id, matnr, refundable count and price, an
 * int option code and the order id.
 */
package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

public class WareItemEntity implements INoConfuse {
    public String skuId;

    public String orderWareId;

    public String matnr;
    /**
     * The refundable count and price are strings, while orderId below is a long.
     */
    public String refundableWareNum;
    public String refundablePrice;
    public int option;

    /**
     * A long, so it is 0 until set, while AftersaleItemRuleEntity keeps orderId as a String.
     */
    public long    orderId;

    @Override
    public String toString() {
        return "WareItemEntity{" +
                "skuId='" + skuId + '\'' +
                ", orderWareId='" + orderWareId + '\'' +
                ", matnr='" + matnr + '\'' +
                ", refundableWareNum='" + refundableWareNum + '\'' +
                ", refundablePrice='" + refundablePrice + '\'' +
                ", option=" + option +
                ", orderId=" + orderId +
                '}';
    }
}
