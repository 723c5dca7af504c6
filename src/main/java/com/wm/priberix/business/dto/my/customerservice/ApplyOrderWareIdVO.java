/*
 * Base identity for an order ware in an after-sale request: its order-ware uuid and its SKU, which
 * ApplyOrderWareVO extends.
 */
package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

/**
 * <p>
 * 售后申请订单商品的公共变量提取
 * </p>
 */

public class ApplyOrderWareIdVO implements INoConfuse {
    public String orderWareUuid; // 订单商品的 id
    public String wareSku; // 订单中 sku 值

    @Override
    public String toString() {
        // Both values print inside quotes, so a null value shows as 'null'.
        return "ApplyOrderWareIdVO{" +
                "orderWareUuid='" + orderWareUuid + '\'' +
                ", wareSku='" + wareSku + '\'' +
                '}';
    }
}
