/*
 * Handles the banner add-to-cart tap: if the page's spec info has property values, it opens the
 * spec chooser instead; otherwise it sends a one-item add-to-cart request and plays the banner
 * cart animation.
 */
package com.priberix.waredetail.page

import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.priberix.framework.module.CartManagerRunService

/**
 * banner加购按钮点击监听
 */
class AddCartClickListener(private val page: DMWareDetailPage) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (page.specInfo != null) {
            val propVals = page.specInfo?.propVals
            val size = if (propVals != null) propVals.size else 0
            if (size > 0) {
                //多规格
                if (page.isShowSpec) {
                    // isShowSpec works as a gate: it is cleared before the dialog opens and set
                    // back 800 ms later, so repeat taps in that window open no second dialog.
                    page.isShowSpec = false
                    page.popSpecificationChooseDialog()
                    Handler().postDelayed({ page.isShowSpec = true},800)
                }
                return
            }
        }

        //单规格
        CartManagerRunService.getInstance().sendAddToCartSimpleReq(
            page.pageStoreId,
            page.sku,
            "",
            1,
            "4",
            if (TextUtils.isEmpty(page.stPageName)) page.actId else page.stPageName,
            "3"
        )

        //显示加购动画
        page.addBannerCartAnim()
    }
}
