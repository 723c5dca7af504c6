/*
 * Groups a ware's SKU list, its spec property list and one SpecWareInfoVO. Every field is nullable
 * and starts as null.
 */
package com.priberix.waredetailapi.specification

import com.priberix.framework.other.INoConfuse
import com.wm.priberix.waredetailapi.specification.SpecPropVO
import com.wm.priberix.waredetailapi.specification.SpecSkuInfoVO

class WareSpecInfoVo : INoConfuse {
    var skus: List<SpecSkuInfoVO>? = null
    var specInfos: List<SpecPropVO>? = null
    var specWareInfo: SpecWareInfoVO? = null
}
