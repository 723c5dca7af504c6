/*
 * Order detail row that lets the user call the merchant. bindButton shows or hides the row and
 * stores the phone number. Tapping the button opens a call dialog, and its confirm button dials
 * that number. The dialog is created on the first tap and reused after that.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.priberix.framework.utils.AndroidUtil
import com.wm.priberix.R
import com.wm.priberix.business.dto.OrderDetailStoreButton
import com.wm.priberix.business.util.CommonUtils2
import com.wm.priberix.pages.mine.order.orderdetail.onContactMerchantElementClick
import com.wm.priberix.views.common.dialog.CallPhoneDialog

/**
 * 订单商家详情-联系商家
 */
class OrderDetailContactStoreItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


  private var mobile: String? = null
  private var dialog: CallPhoneDialog? = null

  private var source: String? = null

  init {
    inflate(context, R.layout.item_order_detail_contact_store, this)

    findViewById<View>(R.id.tvBtn).setOnClickListener {
      // 埋点：联系商家点击
      this@OrderDetailContactStoreItem.onContactMerchantElementClick()
      // The tracking event above is still sent for clicks that this 800 guard then drops.
      if (CommonUtils2.isRapidClick(800)) {
        return@setOnClickListener
      }
      if (dialog == null) {
        dialog = CallPhoneDialog(getContext())
      }
      dialog?.let {
        // Refreshed on every tap so the dialog shows the number from the latest bindButton.
        it.messageView?.text = mobile
      }
      dialog?.positiveButton?.let {
        it.setOnClickListener(object : OnClickListener {
          override fun onClick(v: View?) {
            dialog?.dismiss()
            AndroidUtil.startDialActivity(context, mobile)
          }
        })
      }
      dialog?.show()
    }
  }

  /**
   * 绑定按钮数据
   */
  fun bindButton(orderDetailStoreButton: OrderDetailStoreButton?, source: String?) {
    // A null button, or one whose isShow is false, hides the whole row.
    if (null != orderDetailStoreButton && orderDetailStoreButton.isShow) {
      visibility = View.VISIBLE
      findViewById<TextView>(R.id.tvTitle)?.text = orderDetailStoreButton.buttonTitle
      mobile = orderDetailStoreButton.mobile
      this.source = source
    } else {
      visibility = View.GONE
    }
  }
}
