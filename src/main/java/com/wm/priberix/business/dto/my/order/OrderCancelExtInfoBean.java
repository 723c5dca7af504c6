/*
 * Holds one content string with extra information about an order cancellation, on a BasePo
 * subclass.
 */
package com.wm.priberix.business.dto.my.order;

import com.priberix.framework.network.http.BasePo;

/**
 * <p>取消订单的附加信息</p>
 */

public class OrderCancelExtInfoBean extends BasePo {

    public String content;

}
