package com.priberix.order.orderlist

import com.priberix.android.INoConfuse
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO

/**
 * 合并订单：orders that are paid or cancelled together, shown in the merge dialog with the one
 * button that acts on all of them.
 */
class FrontOrderMergeVO : INoConfuse {
    var title: String? = null
    var desc: String? = null
    var payLabelDesc: String? = null
    var payAmount: String? = null
    var orderBtnInfo: OrderBtnInfoVO? = null
    var childOrders: List<ChildOrderVO>? = null

    /** One order of the merge. */
    class ChildOrderVO : INoConfuse {
        var title: String? = null
        var labelDesc: String? = null
        var orderId: String? = null
        var wareCountDesc: String? = null
        var payLabelDesc: String? = null
        var payAmount: String? = null
    }
}
