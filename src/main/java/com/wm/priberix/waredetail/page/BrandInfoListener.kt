/*
 * Hands the result of a brand-info request to the page's extend view. On the error path it calls
 * page.initViewMap() directly, and on the success path it does so through the callback passed to
 * updateBrand.
 */
package com.wm.priberix.waredetail.page

import com.priberix.framework.network.listener.RequestListener
import com.wm.priberix.waredetailapi.extendinfo.BrandWaredetailInfo

internal class BrandInfoListener(private val page: WareDetailPage) : RequestListener {
    override fun onLoading() {
    }

    override fun onSuccess(obj: Any?) {
        // A null result passes through as null. A non-null object of another type throws
        // ClassCastException.
        handleBrandInfo(obj as BrandWaredetailInfo?)
    }

    override fun onError(errorCode: String, errorMsg: String) {
        page.initViewMap()
    }

    fun handleBrandInfo(brandInfo: BrandWaredetailInfo?) {
        // When mExtendView is null nothing runs, so initViewMap is not called on success.
        page.mExtendView?.run {
            updateBrand(brandInfo) {
                page.initViewMap()
            }
        }

    }
}
