package com.wm.priberix.business.dto.evalute

import com.priberix.android.INoConfuse

/**
 * One star level: its score, its description and the tags offered at that level.
 */
class ConfigStarVO : INoConfuse {
    var score = 0
    var scoreDesc: String? = null
    var normVOs: List<ConfigNormVO>? = null
}
