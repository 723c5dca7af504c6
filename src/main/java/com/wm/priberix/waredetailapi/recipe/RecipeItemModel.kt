package com.wm.priberix.waredetailapi.recipe

import com.priberix.android.INoConfuse

class RecipeItemModel : INoConfuse {
    var skuId: String? = null
    var name: String? = null
    var imgUrl: String? = null
    var venderId: String? = null
    var storeId: String? = null
    var originalPrice: Long? = null

    var promotionPrice: Long? = null

    var showLinePrice: Boolean? = null

    var promotionTags: List<String>? = null
    /** "0": the first of the main ingredients, "1": the first of the auxiliary ones (a group header shows above it). */
    var type: String? = null
    var rankTag: List<String>? = null
    var recTag: List<String>? = null
    var stock: Int? = null
    /**
     * The only non-nullable field here; it starts unchecked while every other field defaults to
     * null.
     */
    var isCheck = false
}
