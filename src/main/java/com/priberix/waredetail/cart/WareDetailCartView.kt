/*
 * Drives a bottom bar for a ware detail page: it inflates its own layout, and callers then push
 * state into it. That state covers the cart badge, a notice line, the add-to-cart button, a
 * pre-sale button, an arrival-reminder toggle, and the customer-service, shop and cart entries.
 * The only state kept between calls is subscribeStatus, which setArrivalStatus seeds and the
 * reminder callbacks flip between 0 and 1 after each success. updateCartStatus resets the button,
 * then hands it to preSell, whose callback decides whether it ends up enabled.
 */
package com.priberix.waredetail.cart

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.databury.extend.onElementImpression
import com.priberix.framework.module.MainRunService
import com.priberix.framework.module.SubscribeRunService
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.GradientButton
import com.priberix.garouter.navigator.GANavigator
import com.priberix.run.IResult
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean
import com.priberix.waredetailapi.toast
import kotlinx.android.synthetic.main.waredetail_layout_ware_detail_cart.view.*
import java.util.HashMap

class WareDetailCartView @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * Read when the reminder is clicked, not when the listener is set, so each click toggles in
     * the direction of the last successful result: 0 subscribes, any other value unsubscribes.
     */
    private var subscribeStatus = 0

    /**
     * Each getter reruns findViewById on every access and returns null when the id is absent from
     * the inflated layout.
     */
    val wareCartView: RelativeLayout?
        get() = findViewById(R.id.wareCartLayout)

    val addCartView: GradientButton?
        get() = findViewById(R.id.tvAddCart)

    val shopCartView: RelativeLayout?
        get() = findViewById(R.id.shopCartLayout)

    val cartLine: TextView?
        get() = findViewById(R.id.cartLine)

    init {
        // Passing this as the root attaches the inflated children, which must exist before
        // initView reaches tvAddCart through the synthetic accessors.
        LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_ware_detail_cart, this)
        initView()
    }

    private fun initView() {
        // Keeps the button's current typeface family and only adds bold.
        tvAddCart?.getButton()?.setTypeface(tvAddCart.getButton().typeface, Typeface.BOLD)
    }

    fun initData() {
    }

    fun showNoticeView(noticeDesc: String?) {
        // Hidden first so that a null description hides a notice shown by an earlier call; an
        // empty string still shows the view.
        mNoticeStoreTV.visibility = View.GONE
        noticeDesc?.let {
            mNoticeStoreTV.visibility = View.VISIBLE
            mNoticeStoreTV.text = it
        }
    }

    fun setCartCount(number: Int) {
        // Example: 0 or -3 hides the badge, 42 shows "42", and 150 shows "99+".
        if (number <= 0) {
            cartRedPoint.visibility = View.GONE
            return
        } else {
            cartRedPoint.visibility = View.VISIBLE
            if (number > 99) {
                cartRedPoint.text = "99+"
            } else {
                cartRedPoint.text = number.toString()
            }
        }
    }

    fun setArrivalStatus(
                         basePage: BasePage?,
                         isShowSubscribe: Boolean?,
                         fromSubscribeStatus: Int?,
                         sku: String?,
                         wareStatus: Int?) {
        // Stored before the null check, so the status updates even when the call returns early.
        subscribeStatus = fromSubscribeStatus ?: 0

        // With either argument null, no impression is sent, no listener is set and visibility is
        // left as it was.
        if (basePage == null || isShowSubscribe == null) {
            return
        }
        val isSubscribe = isShowSubscribe
        //曝光上报
        val impressionMap = HashMap<String, String>()
        impressionMap["sku_id"] = sku ?: ""
        // A null wareStatus is reported as "0" and a null sku as an empty string.
        impressionMap["sellout"] = wareStatus?.toString() ?: "0"
        impressionMap["subscribe"] = subscribeStatus.toString()
        onElementImpression("page_title", "商详页", extraParams = impressionMap)
        // 跳转购物车
        wareCartLayout?.setOnClickListener { basePage.navigator.forward("app://DMShopcartPage") }

        if (isSubscribe) {
            arrivalNotice?.visibility = View.VISIBLE
            tvAddCart?.visibility = View.GONE
            // Any status other than 0 or 1 leaves the label text from before.
            when (this.subscribeStatus) {
                0 -> arrivalNotice?.text = "到货提醒"
                1 -> arrivalNotice?.text = "已设置到货提醒"
                else -> {
                }
            }
            arrivalNotice?.setOnClickListener {

                run {
                    // The click does nothing unless checkLoginStateAndForward returns true.
                    if (MainRunService.getInstance().checkLoginStateAndForward("")) {
                        if (subscribeStatus == 0) {
                            // 权限提醒
                            if (SubscribeRunService.getInstance().checkNotification()) {
                                SubscribeRunService.getInstance()
                                        .subscribeWareArrive(basePage.pageVenderId, basePage.pageStoreId, sku, 3, subscribeStatus == 0, object : IResult {
                                            override fun result(params: Any?) {


                                                // "onLoading" shows the dialog and "onError" only
                                                // dismisses it, so the status stays unchanged. Any
                                                // other value, including null, counts as success,
                                                // and a null message falls back to the default toast
                                                // text.
                                                when (params) {
                                                    "onLoading" -> {
                                                        basePage.showLoadingDialog(false)
                                                    }
                                                    "onError" -> {
                                                        basePage.dismissLoadingDialog()
                                                    }
                                                    else -> {
                                                        basePage.dismissLoadingDialog()

                                                        val map = HashMap<String, String>()
                                                        map["sku_id"] = sku!!

                                                        // From here on, the next click takes the unsubscribe
                                                        // branch.
                                                        subscribeStatus = 1
                                                        arrivalNotice.text = "已设置到货提醒"
                                                        val message = params as String?

                                                        ToastUtil.showNormalToast(mContext, message
                                                                ?: "订阅成功，到货后立即通知您～", Toast.LENGTH_SHORT)
                                                        onElementClick("subscribe", "订阅到货提醒", extraParams = map)
                                                    }
                                                }
                                            }
                                        })
                            }
                        } else {
                            // Reached for any nonzero status, so the request flag is false.
                            SubscribeRunService.getInstance()
                                    .subscribeWareArrive(basePage.pageVenderId, basePage.pageStoreId, sku, 3, subscribeStatus == 0, object : IResult {
                                        override fun result(params: Any?) {


                                            when (params) {
                                                "onLoading" -> {
                                                    basePage.showLoadingDialog(false)
                                                }
                                                "onError" -> {
                                                    basePage.dismissLoadingDialog()
                                                }
                                                else -> {
                                                    basePage.dismissLoadingDialog()

                                                    val map = HashMap<String, String>()
                                                    map["sku_id"] = sku!!

                                                    // Restores 0 so that the next click subscribes
                                                    // again.
                                                    subscribeStatus = 0
                                                    arrivalNotice.text = "到货提醒"
                                                    val st = params as String?

                                                    ToastUtil.showNormalToast(mContext, st
                                                            ?: "取消成功～", Toast.LENGTH_SHORT)
                                                    onElementClick("unsubscribe", "取消到货提醒", extraParams = map)
                                                }
                                            }
                                        }
                                    })
                        }
                    }
                }
            }
        } else {
            // Only visibility changes; a reminder listener set by an earlier call stays attached
            // to the hidden view.
            arrivalNotice?.visibility = View.GONE
            tvAddCart?.visibility = View.VISIBLE
        }
    }

    /**
     * A null bean leaves the button untouched. Otherwise the colors are reset to the orange set on
     * every call, which overwrites any yellow left by preSell. Statuses other than 0 to 3 keep the
     * previous enabled state and text.
     */
    fun updateCartStatus(mWareDetailBean: WareDetailBean?) {
        if (mWareDetailBean == null) return
        val wareStatus = mWareDetailBean.wareStatus
        tvAddCart?.setButtonStartColor(Color.parseColor("#ff8a00"))
        tvAddCart?.setButtonEndColor(Color.parseColor("#ff680a"))
        tvAddCart?.setButtonPressStartColor(Color.parseColor("#bf530a"))
        tvAddCart?.setButtonPressEndColor(Color.parseColor("#bf530a"))
        tvAddCart?.setButtonDisableColor(Color.parseColor("#f6c7a3"))
        tvAddCart?.visibility = View.VISIBLE
        when (wareStatus) {
            // Statuses 1 and 2 show a disabled button with their own text and never reach preSell.
            1 -> {
                tvAddCart?.visibility = View.VISIBLE
                tvAddCart?.isEnabled = false
                tvAddCart?.getButton()?.setText(R.string.waredetail_status_out)
            }
            2 -> {
                tvAddCart?.visibility = View.VISIBLE
                tvAddCart?.isEnabled = false
                tvAddCart?.getButton()?.setText(R.string.waredetail_status_undercarriage)
            }
            0, 3 -> {
                tvAddCart?.isEnabled = false
                tvAddCart?.getButton()?.setText(R.string.waredetail_status_add_cart)
                // preSell always invokes the callback with true, so statuses 0 and 3 end enabled.
                // Example: with status 0 and a null wareMktType, the button is enabled and keeps
                // the add-cart text; with wareMktType 2, it is enabled but restyled as the
                // pre-sale button whose click only shows a toast.
                preSell(mWareDetailBean.wareMktType, mWareDetailBean.tradePageLink) {
                    if (it) {
                        tvAddCart?.isEnabled = true
                    }
                }
            }
        }
    }

    @JvmOverloads
    fun preSell(integer: Int?, tradePageLink: String?, b: ((Boolean) -> Unit)? = null) {
        integer?.let { wareMktType ->
            tvAddCart?.visibility = View.VISIBLE
            tvAddCart?.setButtonStartColor(Color.parseColor("#FBA900"))
            tvAddCart?.setButtonEndColor(Color.parseColor("#FBA900"))
            tvAddCart?.setButtonPressStartColor(Color.parseColor("#FBA900"))
            tvAddCart?.setButtonPressEndColor(Color.parseColor("#FBA900"))
            tvAddCart?.alpha = 0.4f
            tvAddCart?.getButton()?.text = "预售购买"
            tvAddCart?.setOnClickListener {
                toast(this@WareDetailCartView.mContext, "活动暂未开始")
            }
            if (tradePageLink != null) {
                if (wareMktType == 1) {
                    tvAddCart?.visibility = View.VISIBLE
                    tvAddCart?.isEnabled = true
                    tvAddCart?.getButton()?.text = "预售购买"
                    tvAddCart?.setOnClickListener {
                        GANavigator.getInstance().forward(tradePageLink)
                    }
                }
            }
        }
        // Runs outside the let block, so the callback always receives true, whether or not integer
        // was null.
        b?.invoke(true)
    }

    fun updateServiceView(basePage: BasePage?, cutomerServiceLink: String?) {
        //设置客服入口
        wareServiceLayout?.visibility = View.GONE
        // Inside run, this is the link string itself, which is what forward receives.
        cutomerServiceLink?.run {
            wareServiceLayout?.visibility = View.VISIBLE
            wareServiceLayout?.setOnClickListener {
                onElementClick("wdetail_cus", "商详_客服", cutomerServiceLink)
                basePage?.forward(this)
            }
        }
    }

    fun updateShopPopView(
            basePage: BasePage?,
            wareBizDisplayVO: WareBizDisplayVO?,
            pageVenderId: String,
            pageStoreId: String
    ) {
        // The shop entry stays hidden when the VO is null, isMainStore is true, or shopEnterUrl is
        // null.
        layoutPopShop?.visibility = View.GONE
        if (wareBizDisplayVO == null || wareBizDisplayVO.isMainStore()) {
            return
        }
        wareBizDisplayVO.shopEnterUrl?.let { shopEnterUrl ->
            layoutPopShop?.visibility = View.VISIBLE
            // The vender and store ids are captured at the time of this call and reported with the
            // click.
            layoutPopShop?.setOnClickListener {
                val map = HashMap<String, String>()
                map["element_vender_id"] = pageVenderId
                map["element_store_id"] = pageStoreId
                onElementClick("detail_shop_button", "商品详情页 - 店铺按钮", shopEnterUrl, map)
                basePage?.forward(shopEnterUrl)
            }
        }
    }

    fun updateSmartCart(pageSmartCart: Boolean) {
        // true hides the shop-cart entry and false shows it.
        shopCartLayout?.setVisibility(if (pageSmartCart) View.GONE else View.VISIBLE)
    }
}
