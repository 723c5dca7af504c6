/*
 * Groups a SpecWareInfoVO with lists of SpecPropVO and SpecSkuInfoVO entries.
 */
package com.wm.priberix.waredetailapi.specification

import com.priberix.android.INoConfuse

class WareSpecInfoVo : INoConfuse {

    var specWareInfo: SpecWareInfoVO? = null
    var specInfos: List<SpecPropVO>? = null
    var skus: List<SpecSkuInfoVO>? = null
}
