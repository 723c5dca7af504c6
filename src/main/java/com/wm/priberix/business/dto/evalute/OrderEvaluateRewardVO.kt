package com.wm.priberix.business.dto.evalute

import com.priberix.android.INoConfuse

/**
 * A reward earned by an evaluation step (tags or pictures): its task type, name and amount.
 */
class OrderEvaluateRewardVO : INoConfuse {
    var id: String? = null
    var awardType: String? = null
    var name: String? = null
    var awardNums: Int? = null
}
