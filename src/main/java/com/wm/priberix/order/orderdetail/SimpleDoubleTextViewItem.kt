/*
 * A row view that inflates a key/value layout into itself and fills it from one OrderItemVO in
 * bind. The row has a left title, a right value, an optional image and an optional action text
 * that either opens a URL or copies text to the clipboard. Views are found through findViewCached,
 * which keeps one findViewById result per id. When the item's type is 1, countdown ticks overwrite
 * the right value.
 */
package com.wm.priberix.order.orderdetail

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.main.GAImageView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.wm.priberix.R
import com.wm.priberix.business.dto.my.order.OrderItemVO
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderCountDownTimer

/**
 * 订单通用的双TextView
 */
class SimpleDoubleTextViewItem : FrameLayout {

    /**
     * Created on the first findViewCached call; maps view ids to the views found for them.
     */
    private var viewCache: HashMap<Int, View>? = null

    var orderStatus = 0

    /**
     * Only this constructor sets orderStatus; the attribute-set constructor leaves it at 0.
     */
    constructor(context: Context, orderStatus: Int) : super(context) {
        this.orderStatus = orderStatus
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }


    /**
     * Attaches the layout's children to this FrameLayout, so findViewById on this view finds
     * tvAction, tvKeyLeft and the other ids.
     */
    private fun inflateLayout(context: Context) {
        inflate(context, R.layout.item_order_detail_ware_bill, this)
    }

    /**
     * Leaves the current color unchanged when the string fails isHexColor or the view is null. A
     * string that passes but is malformed, such as "#GGGGGG1", makes Color.parseColor throw; the
     * exception is caught and printed.
     */
    private fun applyTextColor(view: TextView?, colorString: String?) {
        if (isHexColor(colorString) && view != null) {
            try {
                view.setTextColor(Color.parseColor(colorString!!))
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }

    /**
     * Checks only the shape of the string: non-empty, starts with '#', more than 6 characters.
     * "#FF0000" (7 characters) passes; "#FFF" (4) fails and is never parsed.
     */
    private fun isHexColor(colorString: String?) = !StringUtil.isEmpty(colorString) &&
            colorString!!.startsWith("#") && colorString.length > 6


    /**
     * Every field is read through e?., so a null item sets both texts to null and starts no
     * countdown.
     */
    fun bind(e: OrderItemVO?) {
        val itemContentForCopy = e?.itemContentForCopy
        val itemUrl = e?.itemUrl
        val isUrl = !TextUtils.isEmpty(itemUrl)
        // The action text is shown when there is copy text or a non-empty itemUrl. If there is a
        // URL, its label is "查看" instead of the copy text.
        if (StringUtil.isEmpty(itemContentForCopy) && !isUrl) {
            findViewCached(R.id.tvAction)?.visibility = View.GONE
        } else {
            (findViewCached(R.id.tvAction) as TextView?)?.text = if (isUrl) "查看" else itemContentForCopy
            findViewCached(R.id.tvAction)?.visibility = View.VISIBLE
            // This replaces any listener from an earlier bind; the new one captures this bind's
            // item, URL and isUrl.
            findViewCached(R.id.tvAction)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    // The click does nothing unless AndroidUtil.isFastClick(2000) returns false.
                    if (!AndroidUtil.isFastClick(2000)) {
                        if (isUrl) {
                            GANavigator.getInstance().forward(itemUrl)
                            // The exit hook runs before this early return, so it stays paired with
                            // the enter call above.
                            NBSActionInstrumentation.onClickEventExit()
                            return
                        }

                        // The label decides what is copied. For "复制", itemContent is copied under
                        // the clip label "orderId", so a label "复制" with itemContent "12345"
                        // copies "12345". Any other label copies the label text itself under
                        // "downloadlink".
                        val isPasteText = TextUtils.equals("复制", itemContentForCopy)
                        if (isPasteText) {
                            StringUtil.setTextToClipboard(context, "orderId", e?.itemContent)
                            ToastUtil.showSuccessToast(context, "复制成功", 0)
                        } else {
                            StringUtil.setTextToClipboard(context, "downloadlink", e?.itemContentForCopy)
                            ToastUtil.showSuccessToast(context, "复制成功，可粘贴到浏览器中打开下载", 0)
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }

        if (!StringUtil.isEmpty(e?.showUrl)) {
            findViewCached(R.id.netImageView)?.visibility = View.VISIBLE
            (findViewCached(R.id.netImageView) as GAImageView?)?.setNormalImageUrl(e?.showUrl)
            ((findViewCached(R.id.tvValueRight) as TextView?)?.layoutParams as LinearLayout.LayoutParams?)?.run {
                // With an image shown, the right value becomes wrap-content with weight 0, so it
                // is sized by its text instead of taking the row width its weight would give it.
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                weight = 0f
            }
        } else {
            findViewCached(R.id.netImageView)?.visibility = View.GONE
        }

        (findViewCached(R.id.tvKeyLeft) as TextView?)?.text = e?.itemTitle
        // A color is applied only when one is given. When the color is null, the TextView keeps
        // the color it had, including one set by an earlier bind.
        val itemTitleColor = e?.itemTitleColor
        if (itemTitleColor != null) applyTextColor(findViewCached(R.id.tvKeyLeft) as TextView?, itemTitleColor)
        val itemContentColor = e?.itemContentColor
        if (itemContentColor != null) applyTextColor(findViewCached(R.id.tvValueRight) as TextView?, itemContentColor)
        (findViewCached(R.id.tvValueRight) as TextView?)?.text = e?.itemContent

        // For itemType 1, itemContent is read as a Long. When it is positive, a countdown is
        // created from that number, and each tick's string replaces the value text set just above.
        if ((e != null) && (e.itemType == 1)) {
            e.itemContent.run {
                if (!StringUtil.isEmpty(this) && (this!!.toLong() > 0)) {
                    OrderCountDownTimer(this.toLong()).setListener(object : OrderCountDownTimer.CountDownCallback(0) {
                        override fun onTick(counDownTimeStr: String, millisUntilFinished: Long) {
                            (findViewCached(R.id.tvValueRight) as TextView?)?.text = counDownTimeStr
                        }

                        // Nothing happens on finish, so the last tick's text stays in place.
                        override fun onFinish() {

                        }
                    })
                }
            }
        }
    }

    /**
     * Returns the cached view for the id, or finds the view and caches it. An id that is not found
     * is stored as null, so it is looked up again on the next call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

}
