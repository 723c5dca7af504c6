/*
 * A mutable holder for one ware's display data: id, name, image, two Long prices, stock, tags and
 * status. Every field is nullable and starts as null.
 */
package com.priberix.waredetailapi.specification

import com.priberix.framework.other.INoConfuse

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
