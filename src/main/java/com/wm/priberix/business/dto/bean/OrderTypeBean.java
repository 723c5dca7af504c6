/*
 * One tab of the order list: an order status value and its label.
 */
package com.wm.priberix.business.dto.bean;

import com.priberix.android.INoConfuse;

/**
 * 订单列表的一个大分类（订单状态）：状态值和名称
 */
public class OrderTypeBean implements INoConfuse {
    public int orderStatus;
    public String orderName;
}
