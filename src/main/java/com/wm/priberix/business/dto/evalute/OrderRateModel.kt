package com.wm.priberix.business.dto.evalute

import com.priberix.android.INoConfuse

/**
 * One block of the order evaluation page (typeCode "order_ware": the wares of the order, else the
 * delivery): what the server sends (titles, star configs, rewards, hints) and what the user has
 * chosen so far (stars, tags, text, uploaded pictures).
 */
class OrderRateModel : INoConfuse {
    var modelTitle: String? = null
    var typeCode: String? = null
    var stationId: String? = null
    var stationName: String? = null
    var stationLogo: String? = null
    var disStaffInfo: DisStaffInfo? = null
    var wareRates: List<WareItem>? = null
    var configStarList: List<ConfigStarVO>? = null
    var tagAwards: List<OrderEvaluateRewardVO>? = null
    var imgAwards: List<OrderEvaluateRewardVO>? = null
    var isUploadImg = false
    var isMessage = false
    var negativeHintDesc: String? = null
    var negativeStarDesc: String? = null
    var negativeReasonDesc: String? = null
    var mustRateDesc: String? = null

    var hasClickTag = false
    var imgAwardReach = false
    var starScore = 0
    var selectedStarScore = 0
    var selectedTagListStr: String? = null
    var evalutionContent: String? = null
    var selectedImgList: MutableList<String?>? = ArrayList()

    /**
     * The courier who delivered the order.
     */
    class DisStaffInfo : INoConfuse {
        var id: String? = null
        var deliveryName: String? = null
        var headImgUrl: String? = null
    }
}
