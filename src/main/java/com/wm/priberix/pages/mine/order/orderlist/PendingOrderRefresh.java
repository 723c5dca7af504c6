/*
 * Static slots where a clicked order button's refresh info waits for the order list page's reload.
 */
package com.wm.priberix.pages.mine.order.orderlist;

import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;

/**
 * @des : 订单按钮点击后待刷新的数据
 */

public class PendingOrderRefresh {
    public static OrderBtnInfoVO orderBtnInfo;
    public static OrderListRefreshItemBean refreshItemBean;
}
