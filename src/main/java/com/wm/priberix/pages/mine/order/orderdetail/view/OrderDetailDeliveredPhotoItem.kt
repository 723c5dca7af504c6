/*
 * Order detail row for the delivery photo. bind copies the order's delivered-photo item into the
 * row and hides the row when either the order or the item is null. Tapping the button sends a
 * tracking event and then navigates to the item's URL.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.priberix.framework.utils.StringUtil
import com.priberix.garouter.navigator.GANavigator
import com.wm.priberix.R
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.my.order.OrderItemVO
import com.wm.priberix.business.util.ColorUtil
import com.wm.priberix.business.util.TextViewUtil
import com.wm.priberix.pages.mine.order.orderdetail.onGoodsPosElementClick

/**
 * 订单商家详情-提货站送货照片区域
 */
class OrderDetailDeliveredPhotoItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  /** 送货照片下单项 */
  private var deliveredPhotoItem: OrderItemVO? = null

  init {
    inflate(context, R.layout.item_order_detail_delivered_photo, this)

    findViewById<View>(R.id.tvPhotoBtn).setOnClickListener {
      // 埋点：提货站送货照片区域点击
      this@OrderDetailDeliveredPhotoItem.onGoodsPosElementClick()
      // Uses the item stored by the latest bind, so the URL is null until bind has set an item.
      GANavigator.getInstance().forward(deliveredPhotoItem?.itemUrl)
    }
  }

  fun bind(orderVO: FrontOrderVO?) {
    if (null != orderVO) {
      deliveredPhotoItem = orderVO.deliveredPhotosItemVO
      deliveredPhotoItem?.let {
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPhotoDes)?.text = it.itemTitle
        // ColorUtil is given #222222 as the default color for the item's title color.
        findViewById<TextView>(R.id.tvPhotoDes)?.setTextColor(ColorUtil.parseColorOrDefault(it.itemTitleColor, "#222222"))
        findViewById<TextView>(R.id.tvPhotoBtn).text = it.itemContent
        // The red arrow is set only when there is a URL to open; with an empty URL, -1 is passed
        // instead.
        if (StringUtil.isEmpty(it.itemUrl)) {
          TextViewUtil.setRightDrawable(context, findViewById(R.id.tvPhotoBtn), -1)
        } else {
          TextViewUtil.setRightDrawable(context, findViewById(R.id.tvPhotoBtn), R.drawable.icon_arrow_right_order_red)
        }
      }
        ?: let { visibility = View.GONE }
    } else {
      visibility = View.GONE
    }
  }
}
