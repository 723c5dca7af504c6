/*
 * Links one skuId to its property value keys and joins those keys into one dash-separated string.
 */
package com.wm.priberix.waredetailapi.specification

import com.priberix.android.INoConfuse
import com.dranevia.tool.iteration.forEachAnchor

class SpecSkuInfoVO : INoConfuse {
    var propValKeys: List<String>? = null
    var skuId: String? = null


    val propValKeyString: String get() {
        val stringBuffer: StringBuffer = StringBuffer()
        // Joins the keys with "-" between them
        propValKeys?.forEachAnchor { position, key, first, last ->
            stringBuffer.append(key)
            // A dash follows each key whose last flag is false, so keys 1, 2, 3 give "1-2-3"; a
            // null or empty list adds nothing.
            if (last!!.not()) {
                stringBuffer.append("-")
            }
        }
        return stringBuffer.toString()
    }
}
