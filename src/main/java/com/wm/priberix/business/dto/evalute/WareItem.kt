package com.wm.priberix.business.dto.evalute

import com.priberix.android.INoConfuse

/**
 * One ware of the order to evaluate, with the user's choices for it (stars, tags, text, pictures).
 */
class WareItem : INoConfuse {
    var sku: String? = null
    var wareName: String? = null
    var wareImg: String? = null
    var configStarList: List<ConfigStarVO>? = null

    var selectedPos = 0
    var hasTagSelected = false
    var selectedStarScore = 0
    var selectedTagListStr: String? = null
    var evalutionContent: String? = null
    var selectedImgList: MutableList<String?>? = ArrayList()
}
