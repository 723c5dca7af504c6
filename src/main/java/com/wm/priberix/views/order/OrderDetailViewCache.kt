package com.wm.priberix.views.order

import com.wm.priberix.pages.mine.order.orderdetail.view.OrderCountDownTimer

object OrderDetailViewCache {
    /**
     * Java callers reach the object as OrderDetailViewCache.instance.
     */
    @JvmField
    val instance: OrderDetailViewCache = this

    /**
     * Timers are keyed by an Int. LinkedHashMap keeps them in insertion order.
     */
    val viewMap: MutableMap<Int, OrderCountDownTimer?> = LinkedHashMap()
}
