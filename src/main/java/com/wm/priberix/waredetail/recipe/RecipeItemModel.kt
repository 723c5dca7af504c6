/*
 * Holds one ware listed for a recipe: image, name, stock, original and promotion prices, tags and
 * vender, store and sku ids. isCheck is the only non-nullable field and starts false.
 */
package com.wm.priberix.waredetail.recipe

import com.priberix.android.INoConfuse

class RecipeItemModel : INoConfuse {
    var imgUrl //商品图片
            : String? = null
    var name // 商品名称
            : String? = null
    var stock // 库存
            : Int? = null
    var showLinePrice: Boolean? = null
    var originalPrice // 商品原价
            : Long? = null
    var promotionPrice // 商品卖价
            : Long? = null
    var promotionTags // 商品标签
            : List<String>? = null
    var venderId: String? = null
    var storeId: String? = null
    var skuId: String? = null
    var isCheck = false
}
