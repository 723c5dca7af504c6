/*
 * Opens the shopping-cart page on click through the page's navigator, using a fixed app route
 * rather than any constructor value.
 */
package com.wm.priberix.waredetail.cart

import android.view.View
import com.priberix.framework.BasePage

internal class ShopCartClickListener constructor(private val page: BasePage,
        private val cartView: WareDetailCartView,
        private val isShowSubscribe: Boolean?,
        private val sku: String?,
        private val wareStatus: Int?) : View.OnClickListener {

    override fun onClick(v: View?) {
        page.navigator.forward("app://DMShopcartPage")
    }

}
