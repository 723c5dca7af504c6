package com.priberix.order.orderdetail

/**
 * 订单详情待刷新标记：set by a button or status tap, read when the detail page comes back.
 */
object OrderDetailRefreshHolder {
    var needRefresh = false
}
