/*
 * Shows a key/value row on the order detail page, with the views taken from synthetic accessors of
 * the inflated item_order_detail_ware_bill layout. bindTicket styles a receipt line with a font
 * size and colour strings. bindItem fills an info line and can add an action label, an image and a
 * countdown. Every colour string must pass isColorValid before Color.parseColor runs, and parse
 * errors are caught and printed. orderStatus, set by the first constructor, is sent to tracking
 * when the action opens a link.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.garouter.navigator.GANavigator
import com.dranevia.tool.density.dpToPxRounded
import com.wm.priberix.R
import com.wm.priberix.business.dto.my.order.OrderItemVO
import com.wm.priberix.business.dto.storeaddr.SmallTicketInfo
import com.wm.priberix.business.util.CommonUtils2
import com.wm.priberix.pages.mine.order.orderdetail.trackOrderPhotoClick
import kotlinx.android.synthetic.main.item_order_detail_ware_bill.view.*

class SimpleDoubleTextViewItem : FrameLayout {
    // Stays 0 when the view is built by the XML constructor.
    var orderStatus: Int = 0

    constructor(context: Context, orderStatus: Int) : super(context) {
        this.orderStatus = orderStatus
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.item_order_detail_ware_bill, this)
    }

    // isFirstElse only changes the top padding, and only when the background colour is valid.
    fun bindTicket(smallTicketInfo: SmallTicketInfo, isFirstElse: Boolean) {
        tvKeyLeft?.text = smallTicketInfo.smallTicketLineName
        tvValueRight?.text = smallTicketInfo.smallTicketLinePriceWithSymbol
        val priceColor = smallTicketInfo.smallTicketLinePriceColor
        val fontSize = smallTicketInfo.smallTicketFontSize
        // A size of 0 or less keeps the sizes set in the layout.
        if (fontSize > 0) {
            tvKeyLeft?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.toFloat())
            tvValueRight?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.toFloat())
        }
        applyTextColor(tvValueRight, priceColor)
        val bgColor = smallTicketInfo.smallTicketBgColor
        // For example, "#FFEEDD" (7 chars) passes, so the padding becomes 5dp on the left, right
        // and bottom, with 5dp on top only if isFirstElse. "#FFF" fails and gives 15dp top and 5dp
        // right instead.
        if (isColorValid(bgColor)) {
            tvKeyLeft?.layoutParams
            setPadding(
                dpToPxRounded(5f),
                if (isFirstElse) {
                    dpToPxRounded(5f)
                } else {
                    0
                },
                dpToPxRounded(5f),
                dpToPxRounded(5f)
            )
            // When the row has a background, the key text takes the price colour too.
            applyTextColor(tvKeyLeft, priceColor)
            try {
                setBackgroundColor(Color.parseColor(bgColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            setPadding(0, dpToPxRounded(15f), dpToPxRounded(5f), 0)
        }

    }

    // Uses the same test as bindTicket, so callers can learn before binding whether the row will
    // get a background.
    fun hasValidBgColor(smallTicketInfo: SmallTicketInfo): Boolean {
        val bgColor = smallTicketInfo.smallTicketBgColor
        return isColorValid(bgColor)
    }

    private fun applyTextColor(text: TextView?, rgba: String) {
        if (isColorValid(rgba)&&text!=null) {
            try {
                text.setTextColor(Color.parseColor(rgba))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // Checks only the "#" prefix and a length over 6. "#12345" fails, while a string such as
    // "#1234567" passes and is left to parseColor, whose exception the callers catch.
    private fun isColorValid(rgba: String): Boolean {
        return !StringUtil.isEmpty(rgba) && rgba.startsWith("#") && rgba.length > 6
    }

    fun bindItem(orderItem: OrderItemVO?) {

        // This value is both the action label and the text copied in the non-"复制" case.
        var actionContent = orderItem?.itemContentForCopy
        val itemUrl = orderItem?.itemUrl
        val actionJumpUrl = itemUrl
        // A non-empty itemUrl takes priority: the label becomes "查看" and a tap navigates instead
        // of copying.
        val hasActionJump = !TextUtils.isEmpty(actionJumpUrl)
        if (StringUtil.isEmpty(actionContent) && !hasActionJump) {
            tvAction?.visibility = View.GONE
        } else {
            tvAction?.text = if (hasActionJump) "查看" else actionContent
            tvAction?.visibility = View.VISIBLE
            tvAction?.let { t ->
                t.setOnClickListener { v: View? ->
                    if (CommonUtils2.isRapidClick(2000L)) {
                        return@setOnClickListener
                    }

                    if(hasActionJump){
                        trackOrderPhotoClick(orderStatus.toString())
                        GANavigator.getInstance().forward(actionJumpUrl)
                        return@setOnClickListener
                    }

                    // A label equal to "复制" copies itemContent under the clip label "orderId". Any
                    // other label copies itemContentForCopy under "downloadlink", with a different
                    // success toast.
                    if (TextUtils.equals("复制",actionContent)) {
                        StringUtil.setTextToClipboard(context, "orderId",orderItem?.itemContent)
                        ToastUtil.showSuccessToast(context, "复制成功", 0)
                    } else {
                        StringUtil.setTextToClipboard(context, "downloadlink",orderItem?.itemContentForCopy)
                        ToastUtil.showSuccessToast(context, "复制成功，可粘贴到浏览器中打开下载", 0)
                    }
                }
            }
        }
        // With an image shown, the value text is set to wrap content with weight 0, so it no
        // longer stretches to fill the row.
        if (!StringUtil.isEmpty(orderItem?.showUrl)) {
            netImageView?.setVisibility(View.VISIBLE)
            netImageView?.setNormalImageUrl(orderItem?.showUrl)
            (tvValueRight?.layoutParams as LinearLayout.LayoutParams?)?.width =
                ViewGroup.LayoutParams.WRAP_CONTENT
            (tvValueRight?.layoutParams as LinearLayout.LayoutParams?)?.weight = 0f
        } else {
            netImageView?.setVisibility(View.GONE)
        }
        tvKeyLeft?.text = orderItem?.itemTitle
        // Title and content colours are applied only when present and valid, so otherwise the
        // layout colours stay.
        orderItem?.itemTitleColor?.let {
            applyTextColor(tvKeyLeft, it)
        }
        orderItem?.itemContentColor?.let {
            applyTextColor(tvValueRight, it)
        }
        tvValueRight?.text = orderItem?.itemContent

        // For itemType 1, itemContent holds the remaining time as a number, and toLong throws if
        // it is not numeric.
        if (orderItem != null && orderItem.itemType == 1) {
            val leftTime = orderItem.itemContent
            if (!StringUtil.isEmpty(leftTime)) {
                val leftTimeL = leftTime.toLong()
                if (leftTimeL > 0) {
                    // Zero or negative values skip the timer. On each tick the listener writes the
                    // formatted time into the value text, replacing the raw number set above.
                    val countDownTimer = OrderCountDownTimer(leftTimeL)
                    countDownTimer
                        .setListener(object : OrderCountDownTimer.CountDownCallback(0) {
                            override fun onTick(
                                counDownTimeStr: String,
                                countDownMills: Long
                            ) {
                                tvValueRight?.text = counDownTimeStr
                            }

                            override fun onFinish() {}
                        })
                }
            }
        }
    }


}
