package com.wm.priberix.views.order

import com.wm.priberix.pages.mine.order.orderdetail.view.OrderCountDownTimer

object OrderDetailViewCache {
    /**
     * Timers are keyed by an Int. LinkedHashMap keeps them in insertion order.
     */
    val viewMap: MutableMap<Int, OrderCountDownTimer> = LinkedHashMap()
}
