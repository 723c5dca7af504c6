/*
 * Builds the bottom purchase bar of a ware detail page: a FrameLayout that inflates its layout
 * once and exposes setters, each updating a subset of child views and attaching click listeners.
 * The parts covered are the cart badge, the add-to-cart or presale button, the arrival-notice
 * label, and the service and shop entries. arrivalStatus is shared with
 * ArrivalNoticeClickListener: setArrivalStatus seeds it and the listener flips it after each
 * successful request. Both setArrivalStatus and bindWareDetail set tvAddCart's visibility, so
 * whichever runs last decides whether the add-cart button shows next to the arrival notice.
 */
package com.wm.priberix.waredetail.cart

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementImpression
import com.priberix.framework.views.GradientButton
import com.wm.priberix.R
import com.priberix.waredetailapi.toast
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean

class WareDetailCartView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * 0 means not subscribed and 1 means subscribed; ArrivalNoticeClickListener reads it on each
     * tap to choose between subscribing and cancelling.
     */
    internal var arrivalStatus = 0

    init {
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below resolve; applyBoldButtonText depends on that and must come after.
        LayoutInflater.from(mContext).inflate(R.layout.layout_ware_detail_cart, this)
        applyBoldButtonText()
    }

    fun getWareCartView(): RelativeLayout {
        return findViewById(R.id.wareCartLayout)
    }

    fun getAddCartView(): GradientButton {
        return findViewById(R.id.tvAddCart)
    }

    fun getShopCartView(): RelativeLayout {
        return findViewById(R.id.shopCartLayout)
    }

    fun getCartLine(): TextView {
        return findViewById(R.id.cartLine)
    }

    private fun applyBoldButtonText() {
        // The button's current typeface is kept and only the bold style is added.
        val textView = findViewById<GradientButton?>(R.id.tvAddCart)?.button
        textView?.setTypeface(findViewById<GradientButton>(R.id.tvAddCart).button.typeface, Typeface.BOLD)
    }


    fun setNoticeStoreText(text: String?) {
        // The label is hidden first so a null text clears an earlier notice; any non-null text,
        // even an empty one, makes it visible.
        findViewById<TextView>(R.id.mNoticeStoreTV).visibility = View.GONE
        text ?: return
        findViewById<TextView>(R.id.mNoticeStoreTV).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mNoticeStoreTV).text = text
    }

    fun setCartCount(number: Int) {
        // For example, 0 or a negative count hides the badge, 5 shows "5", and 120 shows "99+".
        if (number <= 0) {
            findViewById<TextView>(R.id.cartRedPoint).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.cartRedPoint).visibility = View.VISIBLE
            if (number > 99) {
                findViewById<TextView>(R.id.cartRedPoint).text = "99+"
            } else {
                findViewById<TextView>(R.id.cartRedPoint).text = "$number"
            }
        }
    }

    fun setArrivalStatus(basePage: BasePage?, isShowSubscribe: Boolean?, fromSubscribeStatus: Int?, sku: String?, wareStatus: Int?) {
        // A null status is treated as 0, not subscribed.
        arrivalStatus = fromSubscribeStatus ?: 0
        // Without a page or a show flag only arrivalStatus changes; no impression is logged and no
        // listeners are attached.
        if (basePage != null && isShowSubscribe != null) {
            val map = HashMap<String, String>()
            //商品id
            map["sku_id"] = sku ?: ""
            // A null wareStatus is reported as "0".
            map["sellout"] = (wareStatus?.toString() ?: "0").toString()
            //是否为订购商品 0：不订购，1：已订购
            map["subscribe"] = "$arrivalStatus"
            onElementImpression("page_title", "商详页", null, null, map)

            findViewById<RelativeLayout>(R.id.wareCartLayout)?.setOnClickListener(ShopCartClickListener(basePage, this, isShowSubscribe, sku, wareStatus))

            // In subscribe mode the arrival-notice label replaces the add-cart button.
            if (isShowSubscribe) {
                findViewById<TextView>(R.id.arrivalNotice)?.visibility = View.VISIBLE
                findViewById<GradientButton>(R.id.tvAddCart)?.visibility = View.GONE
                // Only 0 and 1 set the label text; any other value leaves whatever text the label
                // already had.
                when (arrivalStatus) {
                    0 -> {
                        findViewById<TextView>(R.id.arrivalNotice)?.text = "到货提醒"
                    }
                    1 -> {
                        findViewById<TextView>(R.id.arrivalNotice)?.text = "已设置到货提醒"
                    }
                }
                findViewById<TextView>(R.id.arrivalNotice)?.setOnClickListener(ArrivalNoticeClickListener(basePage, this, isShowSubscribe, sku, wareStatus))
            } else {
                findViewById<TextView>(R.id.arrivalNotice)?.visibility = View.GONE
                findViewById<GradientButton>(R.id.tvAddCart)?.visibility = View.VISIBLE

            }

        }
    }

    /**
     * The colors and visibility are reset on every bind before the status-specific setup, so a
     * later bind does not inherit the earlier button look.
     */
    fun bindWareDetail(bean: WareDetailBean?) {
        bean ?: return

        findViewById<GradientButton>(R.id.tvAddCart)?.setButtonStartColor(Color.parseColor("#FF8A00"))
        findViewById<GradientButton>(R.id.tvAddCart)?.setButtonEndColor(Color.parseColor("#FF680a"))
        findViewById<GradientButton>(R.id.tvAddCart)?.setButtonDisableColor(Color.parseColor("#F6C7A3"))
        findViewById<GradientButton>(R.id.tvAddCart)?.visibility = View.VISIBLE

        // Statuses 0 and 3 enable add-to-cart and may switch it to presale; 1 and 2 disable it
        // with their own strings; any other value keeps the previous enabled state and text.
        when (bean.wareStatus) {
            0, 3 -> {
                findViewById<GradientButton>(R.id.tvAddCart)?.isEnabled = true
                findViewById<GradientButton>(R.id.tvAddCart)?.button?.setText(R.string.waredetail_status_add_cart)
                // This runs after the add-cart text is set, so a non-null mktType overwrites that
                // text and the click listener.
                bindPresaleButton(bean.wareMktType, bean.tradePageLink)
            }
            1 -> {
                findViewById<GradientButton>(R.id.tvAddCart)?.visibility = View.VISIBLE
                findViewById<GradientButton>(R.id.tvAddCart)?.isEnabled = false
                findViewById<GradientButton>(R.id.tvAddCart)?.button?.setText(R.string.waredetail_status_out)
            }
            2 -> {
                findViewById<GradientButton>(R.id.tvAddCart)?.visibility = View.VISIBLE
                findViewById<GradientButton>(R.id.tvAddCart)?.isEnabled = false
                findViewById<GradientButton>(R.id.tvAddCart)?.button?.setText(R.string.waredetail_status_undercarriage)

            }
        }
    }

    /**
     * Any non-null mktType shows a dimmed presale button whose tap only shows a toast. Only
     * mktType 1 with a non-null link recolors it, enables it and sends taps to the trade page. For
     * example, mktType 2, or mktType 1 with a null link, both stay on the toast.
     */
    fun bindPresaleButton(mktType: Int?, tradePageLink: String?) {
        mktType ?: return

        findViewById<GradientButton>(R.id.tvAddCart)?.visibility = View.VISIBLE
        // This alpha is applied in every presale case, and nothing in this class sets it back.
        findViewById<GradientButton>(R.id.tvAddCart)?.alpha = 0.4f
        findViewById<GradientButton>(R.id.tvAddCart)?.button?.text = "预售购买"
        findViewById<GradientButton>(R.id.tvAddCart)?.setOnClickListener(presaleOnClick)

        if (tradePageLink != null && mktType == 1) {
            findViewById<GradientButton>(R.id.tvAddCart)?.setButtonStartColor(Color.parseColor("#FBA900"))
            findViewById<GradientButton>(R.id.tvAddCart)?.setButtonEndColor(Color.parseColor("#FBA900"))
            findViewById<GradientButton>(R.id.tvAddCart)?.visibility = View.VISIBLE
            findViewById<GradientButton>(R.id.tvAddCart)?.isEnabled = true
            findViewById<GradientButton>(R.id.tvAddCart)?.button?.text = "预售购买"
            findViewById<GradientButton>(R.id.tvAddCart)?.setOnClickListener(ForwardClickListener(tradePageLink))
        }
    }

    /**
     * This property is initialized during construction, before any bind method can be called, so
     * it is ready when bindPresaleButton attaches it.
     */
    private val presaleOnClick = View.OnClickListener {
        toast(mContext, "活动暂未开始")
    }

    fun bindServiceLayout(page: BasePage?, url: String?) {
        // The entry is hidden first, so a null url leaves the service entry hidden.
        findViewById<RelativeLayout>(R.id.wareServiceLayout)?.visibility = View.GONE

        url ?: return
        findViewById<RelativeLayout>(R.id.wareServiceLayout)?.visibility = View.VISIBLE

        findViewById<RelativeLayout>(R.id.wareServiceLayout)?.setOnClickListener(ServiceClickListener(url, this, page))
    }

    /**
     * The shop entry shows only when vo is non-null, is not the main store and has a shop URL;
     * every other case leaves it hidden.
     */
    fun bindPopShop(page: BasePage?, vo: WareBizDisplayVO?, pageVenderId: String, pageStoreId: String) {
        findViewById<RelativeLayout>(R.id.layoutPopShop)?.visibility = View.GONE
        vo ?: return
        if (vo.isMainStore()) {
            return
        }
        val link = vo.shopEnterUrl ?: return
        findViewById<RelativeLayout>(R.id.layoutPopShop)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layoutPopShop)?.setOnClickListener(PopShopClickListener(link, this, pageVenderId, pageStoreId, page))
    }

    /**
     * The parameter means hidden: true removes the cart entry and false shows it.
     */
    fun setShopCartVisible(hidden: Boolean) {
        findViewById<RelativeLayout>(R.id.shopCartLayout)?.visibility = if (hidden) View.GONE else View.VISIBLE
    }
}
