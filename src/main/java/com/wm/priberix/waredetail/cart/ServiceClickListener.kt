/*
 * Logs a customer-service click event with the target URL and then, when a page is present,
 * forwards to that URL.
 */
package com.wm.priberix.waredetail.cart

import android.view.View
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick

internal class ServiceClickListener constructor(private val url: String, private val cartView: WareDetailCartView, private val page: BasePage?) : View.OnClickListener {

    override fun onClick(v: View?) {
        onElementClick("wdetail_cus", "商详_客服", url)
        page?.forward(url)
    }

}
