/*
 * Handles taps on the top navigation tabs. If a section view is registered under the tab key, the
 * detail scroll view scrolls to the tapped location, corrected for the fixed top bars. The tab is
 * then marked checked, and the click is logged with the tab's name and the sku.
 */
package com.priberix.waredetail.page

import android.view.View
import com.priberix.framework.databury.extend.onElementClick
import com.dranevia.tool.density.DensityConverter

/**
 * 顶部Navigation的tab点击监听
 */
internal class WareNavigationListener(private val page: DMWareDetailPage) : (View?, String?, IntArray?) -> Unit {
    override fun invoke(view: View?, key: String?, location: IntArray?) {
        val tempView = DMWareDetailPage.VIEW_MAP[key] as View?
        page.tabSelectKey = key!!
        if (tempView != null && page.wareScrollView != null) {
            // Posting runs the scroll on the scroll view's next message-queue turn, not during the
            // tap.
            page.wareScrollView!!.post {
                // Offset subtracts the title bar, navigation bar and status bar heights, and adds
                // DensityConverter.dpToPxRounded(10).
                var offset = location!![1] - DMWareDetailPage.TITLE_BAR_HEIGHT + DensityConverter.dpToPxRounded(10) - DMWareDetailPage.NAVICATION_HEIGHT - page.statusBarHeight
                page.wareScrollView!!.smoothScrollTo(0, offset)
            }
        }
        // The tapped view's tag must hold its tab index as an Int, or this cast throws.
        page.tabSelectPosition = view!!.tag as Int
        if (page.mNavigationView != null) {
            page.mNavigationView!!.setCheck(page.tabSelectPosition)
        }
        //点击日志
        var itemBeanName = ""
        // If no navigation item matches the key, the logged name stays empty.
        page.mNavigationView?.getNavigationList()?.firstOrNull { it.key == key }?.let {
            itemBeanName = it.name ?: ""
        }
        onElementClick(key, itemBeanName,
            map = mapOf("sku_id" to (page.sku ?: "")))
    }
}
