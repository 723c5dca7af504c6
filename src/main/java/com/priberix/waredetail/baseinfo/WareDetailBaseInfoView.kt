/*
 * Renders a ware detail header: name, price, struck-through origin price, promotion labels, advert
 * line and a sold-count or cart area, all inside one inflated layout. Callers bind it through one
 * of three entry points: the seven-argument setData for raw fields, setData(WareDetailBean) for a
 * normal ware, or setDataGroupBuy for group buying. setDataExtend later fills the sold count. Each
 * entry point writes straight into child views found by id, so the latest call decides what any
 * shared view shows. updateSmartCart reads the page stored by the seven-argument setData, so that
 * call must come before any path that reaches updateSmartCart.
 */
package com.priberix.waredetail.baseinfo

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.utils.PriceUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.GradientButton
import com.priberix.framework.views.PromiseTextView
import com.priberix.garouter.navigator.GANavigator
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean
import com.wm.priberix.business.event.WareCopyShareClickEvent
import com.wm.priberix.waredetailapi.extendinfo.WareDetailAdvertise
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean

import de.greenrobot.event.EventBus

/**
 * No child view is cached; every access looks the child up with findViewById, so the layout
 * inflated in init must contain every id used here.
 */
class WareDetailBaseInfoView : FrameLayout {

    private var wareDetailBean: WareDetailBean? = null

    constructor(context: Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so the layout is inflated exactly once per instance
     * whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        mContext = context
        init(context)
    }

    private var mStoreId: String? = null
    private var mVenderId: String? = null
    private var mSkuId: String? = null
    /**
     * Keeps the latest copy popup so the click handlers built inside it can dismiss it; each long
     * press replaces it with a new one.
     */
    private var popCopyWareName: PopupWindow? = null
    private var wareName: String? = null
    private var mContext: Context? = null
    private var inflater: LayoutInflater? = null
    private var page: BasePage? = null

    private fun init(context: Context){
        // Attaches the layout as children of this FrameLayout, which is where every id looked up
        // below comes from.
        View.inflate(context, R.layout.waredetail_layout_base_info, this)
        inflater = LayoutInflater.from(context)
    }

    val nameView: View
        get() = findViewById<PromiseTextView>(R.id.tvName)

    val priceView: View
        get() = findViewById<TextView>(R.id.tvPrice)

    /**
     * Stores page, which updateSmartCart needs, and fills the name and price from plain values
     * rather than a bean.
     */
    fun setData(page: BasePage?, storeId: String?, venderId: String?, skuId: String?, wareName: String?, price: Long, priceDisplay: String?) {
        this.page = page
        mSkuId = skuId
        mStoreId = storeId
        mVenderId = venderId

        this.wareName = wareName
        findViewById<PromiseTextView>(R.id.tvName).text = this.wareName

        // A non-empty priceDisplay wins over price. Otherwise a price of 0 hides the view but
        // keeps its space (INVISIBLE), and any other price is formatted by PriceUtil. E.g.
        // priceDisplay null and price 0 gives an invisible price; priceDisplay set and price 0
        // still shows the text.
        if (TextUtils.isEmpty(priceDisplay)) {
            if (price == 0L) {
                findViewById<TextView>(R.id.tvPrice).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
                PriceUtil.formatPrice(findViewById(R.id.tvPrice), price, 18, 30, 30)
            }
        } else {
            // Clears any bold or italic style on the price view before it shows plain display
            // text.
            findViewById<TextView>(R.id.tvPrice).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.tvPrice).text = priceDisplay
        }

        updateSmartCart()
    }

    /**
     * Switches the area beside the price between sold text and cart controls. With pageSmartCart
     * false the sold text shows and the cart layout is gone. With it true the sold text is gone
     * and the cart layout shows with the normal count view, never the group one. page must be
     * non-null here.
     */
    private fun updateSmartCart() {
        if (!page!!.pageSmartCart) {
            findViewById<TextView>(R.id.tvSold).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.rlCartLayout).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tvSold).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlCartLayout).visibility = View.VISIBLE
        findViewById<WareCountSmallView>(R.id.countSmallView).visibility = View.VISIBLE
        findViewById<WareCountSmallView>(R.id.countGroupSmallView).visibility = View.GONE
    }

    /**
     * Returns whichever text the price view holds now, either the formatted price or the display
     * text.
     */
    val priceText: CharSequence
        get() = findViewById<TextView>(R.id.tvPrice).text


    @JvmOverloads
    fun setData(ware: WareDetailBean, success: ((Unit) -> Unit)? = null) {
        wareDetailBean = ware
        mSkuId = ware.sku
        this.wareName = ware.wareName
        // Forced visible because the seven-argument setData may have left it INVISIBLE for a zero
        // price.
        findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
        if (!StringUtil.isEmpty(ware.titleLabel)) {
            findViewById<PromiseTextView>(R.id.tvName).setMkt(ware.titleLabel, wareName, ware.wareMktType)
        } else {
            findViewById<PromiseTextView>(R.id.tvName).text = wareName
        }
        // The listener reads the wareName field when the press happens, so a later bind changes
        // the text that gets copied.
        findViewById<PromiseTextView>(R.id.tvName).setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                showCopyWareName(findViewById<PromiseTextView>(R.id.tvName), wareName)
                return true
            }
        })
        // An empty preString means only the bean's advert content is shown.
        setAdvertise(ware.adWords, "")
        // When promotionWareVO is null, the price, origin price and labels keep whatever an
        // earlier call set.
        ware.promotionWareVO?.run {
            setPrice(this.unitProPrice, this.marketPrice, this.showLinePrice, ware.priceDisplay)
            // Only the first entry of the list is used, by setPromotion.
            if (this.promotionInfoListUp != null && !this.promotionInfoListUp.isEmpty()) {
                setPromotion(this.promotionInfoListUp)
            } else {
                findViewById<TextView>(R.id.tvLabel).visibility = View.GONE
                findViewById<TextView>(R.id.tvLabelExtra).visibility = View.GONE
            }
        }
        updateSmartCart()
        success?.invoke(Unit)
    }

    /**
     * Group-buy bind. It always shows the cart layout with the group count view, and takes the
     * price and origin price from the bean itself instead of the promotion object. It shows the
     * minimum order label in tvLabelExtra. It never calls updateSmartCart, so page is not needed.
     */
    fun setDataGroupBuy(ware: WareDetailBean) {
        wareDetailBean = ware
        mSkuId = ware.sku
        wareName = ware.wareName

        findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCartLayout).visibility = View.VISIBLE
        findViewById<WareCountSmallView>(R.id.countSmallView).visibility = View.GONE
        findViewById<WareCountSmallView>(R.id.countGroupSmallView).visibility = View.VISIBLE
        findViewById<PromiseTextView>(R.id.tvName).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                showCopyWareName(findViewById<PromiseTextView>(R.id.tvName), wareName)
                return true
            }

        })


        if (!StringUtil.isEmpty(ware.titleLabel)) {
            findViewById<PromiseTextView>(R.id.tvName).setText(ware.titleLabel, 12, wareName, ware.wareMktType)
        } else {
            findViewById<PromiseTextView>(R.id.tvName).text = wareName
        }
        setAdvertise(ware.adWords, "")

        if (TextUtils.isEmpty(ware.priceDisplay)) {
            PriceUtil.formatPrice(findViewById(R.id.tvPrice), ware.warePrice.toLong(), 18, 30, 30)
            if (ware.showLinePrice) {
                findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
                val str = "价格:" + PriceUtil.formatPrice(ware.orginPrice)
                val spannableString = SpannableString(str)
                // The strike starts at index 3, just past the three-character label, so only the
                // amount is crossed out; a five-character amount gives a span from 3 to 8.
                spannableString.setSpan(StrikethroughSpan(), 3, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tvOriginPrice).text = spannableString
            } else {
                findViewById<TextView>(R.id.tvOriginPrice).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tvPrice).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.tvPrice).text = ware.priceDisplay
        }

        // Hidden first, so a label from an earlier bind does not stay when orderMinNumLabel is
        // empty.
        findViewById<TextView>(R.id.tvLabelExtra).visibility = View.GONE
        if (!StringUtil.isEmpty(ware.orderMinNumLabel)) { // 起批量
            findViewById<TextView>(R.id.tvLabelExtra).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLabelExtra).text = ware.orderMinNumLabel
        }
    }

    /**
     * Builds a new popup on every long press. Copy puts the name on the clipboard and shows a
     * toast. Share posts WareCopyShareClickEvent on the default EventBus for a subscriber to
     * handle. Both actions close the popup first.
     */
    private fun showCopyWareName(view: View, wareName: String?) {
        val contentView = View.inflate(context, R.layout.waredetail_layout_name_copy_popup, null)
        contentView.findViewById<View>(R.id.tv_copy).setOnClickListener {
            popCopyWareName!!.dismiss()
            StringUtil.setTextToClipboard(context, "wareName", wareName)
            ToastUtil.showSuccessToast(context, "复制成功", 0)
        }
        contentView.findViewById<View>(R.id.tv_share).setOnClickListener {
            popCopyWareName!!.dismiss()
            EventBus.getDefault().post(WareCopyShareClickEvent())
        }
        popCopyWareName = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popCopyWareName!!.isTouchable = true
        try {
            // Measuring with UNSPECIFIED gives the content's natural size before it is shown,
            // which the offsets below need.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            contentView.measure(spec, spec)
            val width = contentView.measuredWidth
            val height = contentView.measuredHeight
            popCopyWareName!!.isOutsideTouchable = true
            // A background together with outside-touchable lets a tap outside the popup close it.
            popCopyWareName!!.setBackgroundDrawable(BitmapDrawable())
            // The x offset centres the popup over the anchor, and y of -height - view.height lifts
            // it from below the anchor to above it. E.g. an anchor of 300×40 and a popup of 120×60
            // give x 90 and y -100, so the popup's bottom meets the anchor's top.
            popCopyWareName!!.showAsDropDown(view, (view.width - width) / 2, -height - view.height)
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the sold text first, so an empty sellOutCount leaves no old value behind.
     */
    fun setDataExtend(bean: WareDetailExtendBean) {
        findViewById<TextView>(R.id.tvSold).visibility = View.GONE
        findViewById<TextView>(R.id.tvSold).text = ""

        if (!StringUtil.isEmpty(bean.sellOutCount)) {
            findViewById<TextView>(R.id.tvSold).text = bean.sellOutCount
            findViewById<TextView>(R.id.tvSold).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvSold).visibility = View.GONE
        }

        // Runs last, so its sold-versus-cart visibility choice overrides the one just made above.
        updateSmartCart()
    }

    /**
     * Shows preString followed by the advert content. If the advert has a url, it appends a
     * coloured, underlined link text (linkDesc, or a default string) and makes the whole view open
     * the url on click. Without content, a non-empty preString shows alone; otherwise the view is
     * hidden.
     */
    private fun setAdvertise(advertise: WareDetailAdvertise?, preString: String?) {
        var preString = preString
        // Turns null into an empty string so the concatenation below never writes the text null.
        preString = if (!StringUtil.isEmpty(preString)) preString!! else ""
        if (advertise != null && !StringUtil.isEmpty(advertise.content)) {
            var content = preString
            content = content + advertise.content
            findViewById<TextView>(R.id.tvAdvertise).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAdvertise).text = content
            if (!TextUtils.isEmpty(advertise.url)) {
                var more = resources.getString(R.string.waredetail_more_supprise)
                if (!TextUtils.isEmpty(advertise.linkDesc)) {
                    more = advertise.linkDesc
                }
                val spannableString = buildColorUnderlineSpan(more, R.color.color_ff680a)

                if (spannableString != null) {
                    findViewById<TextView>(R.id.tvAdvertise).append(spannableString)
                    findViewById<TextView>(R.id.tvAdvertise).setOnClickListener {
                        GANavigator.getInstance().forward(advertise.url)
                    }
                }
            }
        } else if (!StringUtil.isEmpty(preString)) {
            findViewById<TextView>(R.id.tvAdvertise).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAdvertise).text = preString
        } else {
            findViewById<TextView>(R.id.tvAdvertise).visibility = View.GONE
        }
    }

    /**
     * Uses the same price rules as setDataGroupBuy, but with values from the promotion object.
     * Display text also hides the origin price here.
     */
    private fun setPrice(price: Long, originPrice: Long, showOriginalPrice: Boolean, priceDisplay: String?) {
        if (TextUtils.isEmpty(priceDisplay)) {
            PriceUtil.formatPrice(findViewById(R.id.tvPrice), price, 18, 30, 30)
            if (showOriginalPrice) {
                findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
                val str = "价格:" + PriceUtil.formatPrice(originPrice)
                val spannableString = SpannableString(str)
                spannableString.setSpan(StrikethroughSpan(), 3, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tvOriginPrice).text = spannableString
            } else {
                findViewById<TextView>(R.id.tvOriginPrice).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tvPrice).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.tvPrice).text = priceDisplay
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.GONE
        }
    }

    /**
     * Index 0 is read unchecked, so the list must be non-empty; setData checks this before
     * calling. proTag gates both labels: without it, the limit description is hidden too.
     */
    private fun setPromotion(promotionInfoList: List<PromotionInfoVO>) {
        if (promotionInfoList[0].displayInfo != null && !StringUtil.isEmpty(promotionInfoList[0].displayInfo.proTag)) {
            findViewById<TextView>(R.id.tvLabel).text = promotionInfoList[0].displayInfo.proTag
            findViewById<TextView>(R.id.tvLabel).visibility = View.VISIBLE
            if (!StringUtil.isEmpty(promotionInfoList[0].displayInfo.proLimitDesc)) {
                findViewById<TextView>(R.id.tvLabelExtra).text = promotionInfoList[0].displayInfo.proLimitDesc
                findViewById<TextView>(R.id.tvLabelExtra).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvLabelExtra).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tvLabel).visibility = View.GONE
            findViewById<TextView>(R.id.tvLabelExtra).visibility = View.GONE
        }
    }


    /**
     * Returns null for empty content, so setAdvertise appends nothing and sets no click. Otherwise
     * the underline and the colour each cover the whole text.
     */
    private fun buildColorUnderlineSpan(content: String?, color: Int): SpannableString? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        val spannableString = SpannableString(content)
        val colorSpan = UnderlineSpan()
        spannableString.setSpan(colorSpan, 0, content!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val underlineSpan = ForegroundColorSpan(resources.getColor(color))
        spannableString.setSpan(underlineSpan, 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Looked up on each read, for callers that drive the count views and the add-to-cart button
     * directly.
     */
    val countSmallView: WareCountSmallView
        get() = findViewById(R.id.countSmallView)

    val countGroupSmallView: WareCountSmallView
        get() = findViewById(R.id.countGroupSmallView)

    val addCart: GradientButton
        get() = findViewById(R.id.tvAddShopCart)

}
