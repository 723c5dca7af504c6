/*
 * Fills the top block of a ware detail page: the name, the price, a struck-through line price, an
 * advertising line with an optional link, promotion labels, the sold count and the cart counters.
 * A raw-field setData stores page, store, vender and sku and shows a plain price. The bean-based
 * setData and setDataGroupBuy fill the rest from a WareDetailBean, and setDataExtend adds the sold
 * count later. Most paths end in updateCartVisibility, which needs page to be set already. A long
 * press on the name opens a copy/share popup above it.
 */
package com.wm.priberix.waredetail.baseinfo

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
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

import com.priberix.framework.BasePage
import com.priberix.framework.utils.PriceUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.GradientButton
import com.wm.priberix.R
import com.wm.priberix.business.event.WareCopyShareClickEvent
import com.wm.priberix.business.tracking.WareDetailTracker
import com.wm.priberix.pages.main.Main
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean
import com.wm.priberix.waredetailapi.extendinfo.WareDetailAdvertise
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.view_waredetail_base_info.view.*

class WareDetailBaseInfoView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    private var skuId: String? = null
    private var storeId: String? = null
    private var venderId: String? = null
    private var wareName: String? = null
    // Read with !! by updateCartVisibility and passed to the ad click tracker. Only the raw-field
    // setData assigns it, so that call must come before any path that reaches
    // updateCartVisibility.
    private var page: BasePage? = null
    private var inflater: LayoutInflater? = null
    // Replaced by a new window on every long press. The copy and share handlers dismiss whichever
    // window this holds at click time.
    private var popupWindow: PopupWindow? = null
    private var ware: WareDetailBean? = null

    init {
        inflate(mContext)
    }

    private fun inflate(context: Context) {
        View.inflate(context, R.layout.view_waredetail_base_info, this)
        inflater = LayoutInflater.from(context)
    }

    val nameView: View
        get() = tvName

    val priceView: View
        get() = tvPrice

    // Sets the identifiers used later for tracking. It then picks the price text: a non-empty
    // priceDisplay wins, otherwise a price of 0 hides the price and any other value is formatted.
    fun setData(page: BasePage?, storeId: String?, venderId: String?, skuId: String?, name: String?, price: Long, priceDisplay: String?) {
        this.page = page
        this.skuId = skuId
        this.storeId = storeId
        this.venderId = venderId
        wareName = name
        tvName.text = wareName

        if (TextUtils.isEmpty(priceDisplay)) {
            if (price == 0L) {
                //隐藏价格tv_price
                tvPrice.visibility = View.INVISIBLE

            } else {
                //显示价格
                tvPrice.visibility = View.VISIBLE
                PriceUtil.formatPrice(tvPrice, price, 18, 30, 30)
            }

        } else {
            tvPrice.setTypeface(null, Typeface.NORMAL)
            tvPrice.text = priceDisplay
        }
        updateCartVisibility()
    }

    // On smart-cart pages the sold count is hidden, and the cart row with the regular counter is
    // shown while the group-buy counter is hidden. Otherwise the sold count shows and the whole
    // cart row is hidden. Throws if page is still null.
    private fun updateCartVisibility() {
        if (page!!.pageSmartCart) {
            tvSold.visibility = View.GONE
            rlCartLayout.visibility = View.VISIBLE
            countSmallView.visibility = View.VISIBLE
            countGroupSmallView.visibility = View.GONE
        } else {
            tvSold.visibility = View.VISIBLE
            rlCartLayout.visibility = View.GONE
        }
    }

    val priceText: CharSequence
        get() = tvPrice.text

    // Does not touch page, storeId or venderId, so those keep the values from the raw-field
    // setData. The optional listener runs only after every view is filled. @JvmOverloads also
    // gives Java callers an overload without the listener.
    @JvmOverloads
    fun setData(ware: WareDetailBean, listener: ((Unit) -> Unit)? = null) {
        this.ware = ware
        skuId = ware.sku
        wareName = ware.wareName
        tvPrice.visibility = View.VISIBLE

        // A non-empty titleLabel renders the name with its market label through setMkt; otherwise
        // the plain name is shown.
        if (!StringUtil.isEmpty(ware.titleLabel)) {
            tvName.setMkt(ware.titleLabel, wareName, ware.wareMktType)
        } else {
            tvName.text = wareName
        }

        // 设置长按监听到文字上面
        tvName.setOnLongClickListener {
            showCopyPopup(tvName, wareName)
            true
        }

        setAdvertise(ware.adWords, "")

        // When promotionWareVO is null, the price, line price and labels keep whatever an earlier
        // call set.
        ware.promotionWareVO?.let {
            setPriceDisplay(it.unitProPrice, it.marketPrice, it.showLinePrice, ware.priceDisplay)
            // This check guarantees a non-empty list, so setPromotion can read index 0.
            if (it.promotionInfoListUp == null || it.promotionInfoListUp!!.isEmpty()) {
                tvLabel.visibility = View.GONE
                tvLabelExtra.visibility = View.GONE
            } else {
                setPromotion(it.promotionInfoListUp)
            }
        }
        updateCartVisibility()

        listener?.invoke(Unit)
    }

    // Unlike setData, this never calls updateCartVisibility. It always shows the cart row with the
    // group-buy counter, whatever the page type.
    fun setDataGroupBuy(ware: WareDetailBean) {
        this.ware = ware
        skuId = ware.sku
        wareName = ware.wareName
        tvPrice.visibility = View.VISIBLE
        rlCartLayout.visibility = View.VISIBLE
        countSmallView.visibility = View.GONE
        countGroupSmallView.visibility = View.VISIBLE
        tvName.setOnLongClickListener {
            showCopyPopup(tvName, wareName)
            true
        }

        if (!StringUtil.isEmpty(ware.titleLabel)) {
            tvName.setText(ware.titleLabel, 12, wareName, ware.wareMktType.toInt())
        } else {
            tvName.text = wareName
        }

        setAdvertise(ware.adWords, "")

        if (TextUtils.isEmpty(ware.priceDisplay)) {
            PriceUtil.formatPrice(tvPrice, ware.warePrice.toLong(), 18, 30, 30)

            // Line price only applies when priceDisplay is empty; a display string leaves
            // tvOriginPrice as it was.
            if (ware.showLinePrice) {
                tvOriginPrice.visibility = View.VISIBLE
                val originPrice = "价格:${PriceUtil.formatPrice(ware.orginPrice)}"
                val costSpan = SpannableString(originPrice)
                // The strikethrough starts at index 3 to skip the three-character prefix "价格:", so
                // only the amount is struck. For a 10-character string, the span covers indices 3
                // to 10.
                costSpan.setSpan(StrikethroughSpan(), 3, originPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvOriginPrice.text = costSpan
            } else {
                tvOriginPrice.visibility = View.GONE
            }

        } else {
            tvPrice.setTypeface(null, Typeface.NORMAL)
            tvPrice.text = ware.priceDisplay
        }

        // Hidden first so an empty orderMinNumLabel clears a label left over from an earlier bind.
        tvLabelExtra.visibility = View.GONE
        if (!StringUtil.isEmpty(ware.orderMinNumLabel)) {
            tvLabelExtra.visibility = View.VISIBLE
            tvLabelExtra.text = ware.orderMinNumLabel
        }

    }

    // Builds a new focusable popup each time. Copy puts the text on the clipboard under the label
    // "wareName" and shows a toast. Share posts a WareCopyShareClickEvent on the default EventBus
    // for a subscriber elsewhere to handle.
    private fun showCopyPopup(view: View, text: String?) {
        val contentView = View.inflate(context, R.layout.ware_name_copy_popup, null)
        contentView.findViewById<View>(R.id.tv_copy).setOnClickListener {
            popupWindow!!.dismiss()
            StringUtil.setTextToClipboard(context, "wareName", text)
            ToastUtil.showSuccessToast(context, "复制成功", 0)
        }
        contentView.findViewById<View>(R.id.tv_share).setOnClickListener {
            popupWindow!!.dismiss()
            EventBus.getDefault().post(WareCopyShareClickEvent())
        }

        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.isTouchable = true
        try {
            //获取自身的长宽高
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val popupWidth = contentView.measuredWidth
            val popupHeight = contentView.measuredHeight
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.setBackgroundDrawable(BitmapDrawable())
            //在控件正上方显示
            popupWindow!!.showAsDropDown(view, (view.width - popupWidth) / 2, -popupHeight - view.height)
        } catch (e: Exception) {

        }

    }

    // Clears the text first, then shows sellOutCount only when it is non-empty.
    // updateCartVisibility still hides the count again on smart-cart pages.
    fun setDataExtend(bean: WareDetailExtendBean) {
        tvSold.visibility = View.GONE
        tvSold.text = ""
        if (!StringUtil.isEmpty(bean.sellOutCount)) {
            tvSold.text = bean.sellOutCount
            tvSold.visibility = View.VISIBLE
        } else {
            tvSold.visibility = View.GONE
        }

        updateCartVisibility()
    }

    // A null prefix becomes "". There are three outcomes: advertise content (after the prefix) is
    // shown, or else only a non-empty prefix is shown, or else the line is hidden.
    private fun setAdvertise(advertise: WareDetailAdvertise?, prefix: String?) {
        var prefix = prefix
        prefix = if (!StringUtil.isEmpty(prefix)) prefix else ""
        if (advertise != null && !StringUtil.isEmpty(advertise!!.content)) {
            var content = prefix + advertise!!.content
            tvAdvertise.visibility = View.VISIBLE
            tvAdvertise.text = content
            // A link is appended only when url is non-empty. Its label is linkDesc, or the string
            // resource when linkDesc is empty. A click anywhere on the line tracks "ad" and then
            // forwards to the url.
            if (!TextUtils.isEmpty(advertise!!.url)) {
                val default = resources.getString(R.string.waredetail_more_supprise)
                var link = createUnderlinedSpan(if (!TextUtils.isEmpty(advertise!!.linkDesc)) advertise!!.linkDesc else default, R.color.color_ff680a)
                if (link != null) {
                    tvAdvertise.append(link)
                    tvAdvertise.setOnClickListener {
                        WareDetailTracker(context, page, storeId, venderId, skuId).trackFlagClick("ad")
                        Main.getInstance().getGANavigator().forward(advertise!!.url)
                    }
                }
            }
        } else if (!StringUtil.isEmpty(prefix)) {
            tvAdvertise.visibility = View.VISIBLE
            tvAdvertise.text = prefix
        } else {
            tvAdvertise.visibility = View.GONE
        }
    }

    // Same price logic as the group-buy path, but here a non-empty priceDisplay also hides the
    // line price.
    private fun setPriceDisplay(pricePromotion: Long, priceOrigin: Long, lineDisplay: Boolean, priceDisplay: String?) {
        if (TextUtils.isEmpty(priceDisplay)) {
            PriceUtil.formatPrice(tvPrice, pricePromotion, 18, 30, 30)

            if (lineDisplay) {
                tvOriginPrice.visibility = View.VISIBLE
                val originPrice = "价格:${PriceUtil.formatPrice(priceOrigin)}"
                val costSpan = SpannableString(originPrice)
                costSpan.setSpan(StrikethroughSpan(), 3, originPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvOriginPrice.text = costSpan
            } else {
                tvOriginPrice.visibility = View.GONE
            }
        } else {
            tvPrice.setTypeface(null, Typeface.NORMAL)
            tvPrice.text = priceDisplay
            tvOriginPrice.visibility = View.GONE
        }

    }

    // Only the first promotion is read. The limit description is shown only alongside a non-empty
    // proTag; with no tag, both labels are hidden.
    private fun setPromotion(promotionInfoList: List<PromotionInfoVO>) {
        if (promotionInfoList[0].displayInfo != null && !StringUtil.isEmpty(promotionInfoList[0].displayInfo.proTag)) {
            tvLabel.text = promotionInfoList[0].displayInfo.proTag
            tvLabel.visibility = View.VISIBLE
            if (!StringUtil.isEmpty(promotionInfoList[0].displayInfo.proLimitDesc)) {
                tvLabelExtra.text = promotionInfoList[0].displayInfo.proLimitDesc
                tvLabelExtra.visibility = View.VISIBLE
            } else {
                tvLabelExtra.visibility = View.GONE
            }
        } else {
            tvLabel.visibility = View.GONE
            tvLabelExtra.visibility = View.GONE
        }
    }

    // Returns null for empty text so callers can skip the link. Otherwise underline and colour
    // cover the whole string, and color is a resource id resolved through resources.
    private fun createUnderlinedSpan(text: String?, color: Int): SpannableString? {
        if (TextUtils.isEmpty(text)) {
            return null
        }
        val spannable = SpannableString(text)
        val span = UnderlineSpan()
        spannable.setSpan(span, 0, text!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val colorSpan = ForegroundColorSpan(resources.getColor(color))
        spannable.setSpan(colorSpan, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    // These accessors expose the two counters and the add-to-cart button so the owning page can
    // bind their behaviour.
    fun getCountSmallView(): WareCountSmallView {
        return countSmallView
    }

    fun getCountGroupSmallView(): WareCountSmallView {
        return countGroupSmallView
    }

    val addCart: GradientButton
        get() = tvAddShopCart
}
