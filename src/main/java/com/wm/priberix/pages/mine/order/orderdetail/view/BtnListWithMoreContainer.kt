/*
 * Container view that shows an order's buttons in a BtnsListCotainer, with a "more" icon that
 * appears once the row is full. OrderButtonManager binds the button list and calls back into this
 * view: onLayoutFull shows the icon, onButtonRejected adds that button to the list, and onReset
 * hides the icon again. The icon's click reaches only the listener given through setListener.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.priberix.framework.utils.DMLog
import com.wm.priberix.R
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO
import com.wm.priberix.views.order.OrderButtonManager

/**
 * 订单详情中有更多、下拉展示更多按钮的一个View
 */
class BtnListWithMoreContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), OrderButtonManager.OrderButtonCallback {
  private val manager: OrderButtonManager
  /**
   * Kept here so that the more icon's click handler, wired in init, can forward to it.
   */
  private var listener: BtnsListCotainer.ButtonClickListener? = null
  override fun onLayoutFull() {
    val ivMore = findViewById<View>(R.id.ivMore) as ImageView
    ivMore.visibility = View.VISIBLE
  }

  fun setIsFromRightToLeft(isFromRightToLeft: Boolean) {
    (findViewById<View>(R.id.btnsListContainer) as BtnsListCotainer).setIsFromRightToLeft(isFromRightToLeft)
  }

  fun getBtnListData(): List<OrderBtnInfoVO>? = manager.buttons

  fun setData(orderBtnInfoList: List<OrderBtnInfoVO>, l: Long = 0L, listener: BtnsListCotainer.CountDownFinishListener? = null) {
    val ll = findViewById<BtnsListCotainer>(R.id.btnsListContainer)
    // The countdown length and its finish listener go to the list first; after that the manager
    // binds the buttons into the same list.
    ll?.setData(l, listener)
    manager.bindButtons(orderBtnInfoList, findViewById(R.id.btnsListContainer))
  }

  override fun onButtonRejected(vo: OrderBtnInfoVO?, page: Int) {
    val ll = findViewById<View>(R.id.btnsListContainer) as BtnsListCotainer?
    ll?.addButton(vo)
  }

  override fun onReset() {
    if (findViewById<View>(R.id.ivMore) != null) {
      val ivMore = findViewById<View>(R.id.ivMore) as ImageView
      ivMore.visibility = View.GONE
    }
  }

  fun setListener(listener: BtnsListCotainer.ButtonClickListener) {
    this.listener = listener
    (findViewById<View>(R.id.btnsListContainer) as BtnsListCotainer?)?.setListener(listener)
  }

  fun getMoreBtnView(): ImageView? = findViewById<View>(R.id.ivMore) as ImageView?

  fun clearButtons() {
    (findViewById<View>(R.id.btnsListContainer) as BtnsListCotainer?)?.cancelCountDown()
  }

  fun hasButtons(): Boolean {
    val ll = findViewById<BtnsListCotainer>(R.id.btnsListContainer)
    DMLog.e("childCount===" + ll?.childCount)
    // True when the list holds at least one child view.
    return if (findViewById<BtnsListCotainer>(R.id.btnsListContainer).childCount > 0) {
      true
    } else {
      false
    }
  }

  fun getCoundownManger(): OrderCountDownTimer? {
      val ll = findViewById<BtnsListCotainer>(R.id.btnsListContainer)
      return ll?.getCounDownManager()
    }

  fun setSmallButton(isSmallButton: Boolean) {
    (findViewById<View>(R.id.btnsListContainer) as BtnsListCotainer?)?.setSmallBtn(isSmallButton)
  }

  /**
   * The layout is inflated first because every findViewById in this class needs its child views;
   * the manager then reports its callbacks to this view.
   */
  init {
    inflate(context, R.layout.btns_list_with_more_container, this)
    manager = OrderButtonManager(context)
    manager.setListener(this)
    // The listener is read at click time, so one set later by setListener still gets onActionDone.
    findViewById<View>(R.id.ivMore).setOnClickListener { listener?.let { it.onActionDone() } }
  }
}
