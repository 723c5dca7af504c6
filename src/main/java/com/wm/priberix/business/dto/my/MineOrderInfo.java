/*
 * Pairs an order category name with its count.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class MineOrderInfo implements INoConfuse {
    public String name; // 订单名称,待付款等
    public int count;
}
