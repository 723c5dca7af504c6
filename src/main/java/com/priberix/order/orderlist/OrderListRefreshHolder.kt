package com.priberix.order.orderlist

import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO

/**
 * 订单列表待刷新数据：the button tapped and its order, read when the list page comes back.
 */
object OrderListRefreshHolder {
    var btnInfo: OrderBtnInfoVO? = null
    var frontOrderVO: FrontOrderVO? = null
}
