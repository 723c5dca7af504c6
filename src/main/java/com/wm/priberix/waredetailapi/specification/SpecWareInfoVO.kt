/*
 * Holds the ware data for a chosen spec: name, image, prices, stock, promotion tags and status,
 * every field nullable.
 */
package com.wm.priberix.waredetailapi.specification

import com.priberix.android.INoConfuse

class SpecWareInfoVO : INoConfuse {
    var skuId: String? = null
    var wareName: String? = null
    var imgUrl: String? = null
    var originalPrice: Long? = null

    var promotionPrice: Long? = null
    var showLinePrice: Boolean? = null
    var stock: Long? = null
    var promotionTags: List<String>? = null
    var wareStatus: Int? = null

}
