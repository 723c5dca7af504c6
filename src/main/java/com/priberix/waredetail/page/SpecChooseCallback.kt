/*
 * Spec-choose dialog callback: on true, hides the page's similarView, if present, 500 ms later; on
 * false it does nothing.
 */
package com.priberix.waredetail.page

import android.os.Handler
import android.view.View

/**
 * 规格选择弹框回调监听
 */
class SpecChooseCallback(private val page: DMWareDetailPage) : ((Boolean) -> Unit) {
    override fun invoke(flag: Boolean) {
        if (flag) {
            Handler().postDelayed({
                if (page.similarView != null) {
                    page.similarView!!.visibility = View.GONE
                }
            }, 500)
        }
    }
}
