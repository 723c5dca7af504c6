package com.wm.priberix.business.dto.evalute

import com.priberix.android.INoConfuse

/**
 * Answer of initOrderAndWareStars: the order to evaluate, its blocks, reward tasks and hint texts.
 */
class InitOrderAndWareStarsResponse : INoConfuse {
    var orderId: String? = null
    var shopId: String? = null
    var shopName: String? = null
    var shopLogo: String? = null
    var orderRateModels: List<OrderRateModel>? = null
    var taskRewards: List<TaskRewardsVO>? = null
    var msgMap: Map<String, String>? = null
}
