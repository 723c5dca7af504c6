package com.wm.priberix.business.dto.evalute

import com.priberix.android.INoConfuse

/**
 * One reward task of the evaluation page: its type, name and the most it can give.
 */
class TaskRewardsVO : INoConfuse {
    var type: String? = null
    var name: String? = null
    var rewardMaxNum: Int = 0
}
