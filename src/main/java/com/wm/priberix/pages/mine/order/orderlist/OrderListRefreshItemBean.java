package com.wm.priberix.pages.mine.order.orderlist;

import com.priberix.android.INoConfuse;

/**
 * @des : 列表刷新 Bean
 */

public class OrderListRefreshItemBean implements INoConfuse{
    public int pageIndex; // 该订单所在的页PageIndex
    public String orderId; // 该订单的订单号
    /**
     * refreshItem writes the fetched order here only while this index is still inside the list.
     */
    public int itemPos; // 该订单在 data 中所在的 index，即 data.indexOf(OrderInfo)
    public int frontOrderType;
}
