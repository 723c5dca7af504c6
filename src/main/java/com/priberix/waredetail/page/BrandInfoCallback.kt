/*
 * Rebuilds the page's view map after the brand-info request: on error at once, on success through
 * the callback given to the extend view's brand update.
 */
package com.priberix.waredetail.page

import com.priberix.framework.network.listener.RequestListener
import com.wm.priberix.waredetailapi.extendinfo.BrandWaredetailInfo

/**
 * 品牌信息回调
 */
class BrandInfoCallback(private val page: DMWareDetailPage) : RequestListener<BrandWaredetailInfo> {

    override fun onSuccess(response: BrandWaredetailInfo?) {
        page.mExtendView?.updateBrandData(response) {
            page.initViewMap()
        }
    }

    override fun onError(
        errorCode: String,
        errorMsg: String
    ) {
        page.initViewMap()
    }

    override fun onLoading() {

    }
}
