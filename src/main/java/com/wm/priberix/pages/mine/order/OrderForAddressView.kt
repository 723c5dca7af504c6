/*
 * Order list view that reports the order type given at construction and draws each row with
 * OrderForAddressItem; the task id goes to the base class.
 */
package com.wm.priberix.pages.mine.order

import android.content.Context
import com.wm.priberix.views.common.holder.BaseHolderView
import com.wm.priberix.views.order.OrderForAddressItem

class OrderForAddressView(mContext: Context, private val orderType: Int, taskId: String?) : BaseOrderViewWithNetRequest(mContext, taskId) {
  override fun getItemViewClass(): Class<out BaseHolderView> {
    return OrderForAddressItem::class.java
  }

  override fun getOrderType(): Int {
    return orderType
  }
}
