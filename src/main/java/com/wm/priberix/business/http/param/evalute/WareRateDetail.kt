/*
 * Holds one rating entry carried inside OrderWareRateVO: text, attachments, a score, tag and award
 * strings, store and delivery identifiers, and nested WareRateVO items.
 */
package com.wm.priberix.business.http.param.evalute

import com.priberix.android.INoConfuse
import com.wm.priberix.business.dto.evalute.WareRateVO

class WareRateDetail : INoConfuse {
    var attachments: List<String?>? = null
    var content: String? = null
    var deliveryId: String? = null
    var imgAwards: String? = null
    var orderStationId: String? = null
    var score = 0
    var storeId: String? = null
    var tagAwards: String? = null
    var tags: String? = null
    var typeCode: String? = null
    var wareRateVOs: List<WareRateVO?>? = null
}
