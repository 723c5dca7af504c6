/*
 * Logs a shop-button click event carrying the given vendor and store IDs with the shop URL, then
 * forwards the page to that URL.
 */
package com.wm.priberix.waredetail.cart

import android.view.View
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick

internal class PopShopClickListener constructor(private val url: String, private val cartView: WareDetailCartView, private val venderId: String, private val storeId: String,
        private val page: BasePage?) : View.OnClickListener {

    override fun onClick(v: View?) {
        val map = HashMap<String, String>()
        map["element_vender_id"] = venderId
        map["element_store_id"] = storeId
        onElementClick("detail_shop_button", "商品详情页 - 店铺按钮", url, map)
        // With a null page the event is still logged, but no navigation happens.
        page?.forward(url)
    }

}
