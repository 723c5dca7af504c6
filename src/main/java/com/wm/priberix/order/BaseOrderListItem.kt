/*
 * A base for order list rows. bindData casts the bound object to FrontOrderVO and records the row
 * position. It passes both, with the time value stored earlier by setData, to the subclass's
 * fillData. Subclasses also get helpers for the loading dialog and for placing a ButtonListPopup
 * at an anchor view.
 */
package com.wm.priberix.order

import android.content.Context
import android.view.Gravity
import android.view.View

import com.priberix.framework.network.http.BasePo
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.priberix.garouter.view.DMViewUtil
import com.priberix.ui.dialog.manager.LoadingDialogMananger
import com.wm.priberix.order.orderlist.BaseHolderView
import com.wm.priberix.order.orderlist.ButtonListPopup
import com.wm.priberix.business.dto.my.order.FrontOrderVO

abstract class BaseOrderListItem : BaseHolderView {
    private lateinit var item: FrontOrderVO
    protected var postion: Int = 0
    private var isRefresh: Boolean = false
    private var tempTime: Long = 0

    constructor(context: Context, layoutResId: Int) : super(context, layoutResId) {}

    /**
     * A po that is not a FrontOrderVO throws ClassCastException here. tempTime is 0 unless setData
     * ran before this call.
     */
    override fun bindData(po: BasePo, position: Int) {
        item = po as FrontOrderVO
        postion = position
        fillData(item, tempTime, position)
    }

    fun setData(tempTime: Long) {
        this.tempTime = tempTime
    }

    abstract fun fillData(item: FrontOrderVO, tempTime: Long, position: Int)

    protected fun showLoadingDialog() {
        LoadingDialogMananger.showLoadingDialog(context)
    }

    protected fun dismissLoadingDialog() {
        LoadingDialogMananger.dismissLoadingDialog()
    }

    /**
     * Puts the popup's bottom edge at the anchor's top. For example, an anchor at screen y 800
     * with popHeight 300 shows the popup at y 500, with x equal to the anchor's x.
     */
    protected fun showDownPop(btnListPop: ButtonListPopup, anchorView: View?) {
        btnListPop.setDownArrowOffset(DMViewUtil.dip2px(12f))
        val moreLoc = AndroidUtil.getLocationOnScreen(anchorView)
        DMLog.e("moreLoc[1]=====" + moreLoc[1] + "----btnListPop.getPopHeight()====" + btnListPop.popHeight)
        btnListPop.showAt(anchorView, Gravity.TOP or Gravity.START, moreLoc[0], moreLoc[1] - btnListPop.popHeight)
    }

    protected fun showUpArrowPop(btnListPop: ButtonListPopup, anchorView: View?) {
        btnListPop.setUpArrowOffset(DMViewUtil.dip2px(12f))
        btnListPop.showAt(anchorView, 0, 0)
    }

    fun setRefresh(refresh: Boolean) {
        isRefresh = refresh
    }
}
