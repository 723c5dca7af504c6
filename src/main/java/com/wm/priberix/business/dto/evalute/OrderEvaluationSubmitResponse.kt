package com.wm.priberix.business.dto.evalute

import com.priberix.android.INoConfuse

/**
 * Answer of submitOrderWareRate: data holds the task ids for the success page.
 */
class OrderEvaluationSubmitResponse : INoConfuse {
    var data: String? = null
}
