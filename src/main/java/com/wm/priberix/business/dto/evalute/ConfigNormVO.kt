package com.wm.priberix.business.dto.evalute

import com.priberix.android.INoConfuse

/**
 * One tag the user may pick for a star level.
 */
class ConfigNormVO : INoConfuse {
    var normName: String? = null
}
