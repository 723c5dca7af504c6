/*
 * Shows a titled recommendation block on the ware detail page. The block stays hidden from
 * construction until showRecommend receives a non-empty list. showRecommend sets the title, hands
 * the list to the inner WareDetailRecommendView and installs a RecommendCellClickListener that
 * carries the page, the tracking names and the cart view. That listener handles two kinds of tap
 * on a cell. One opens the tapped ware's detail page, with tracking and an optional callback. The
 * other adds the ware to the cart, with a drop animation when a cart view is available.
 */
package com.wm.priberix.waredetail.recommand

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.utils.StringUtil
import com.priberix.gacommon.base.GAStringUtils
import com.priberix.gacommon.base.UrlEncoder
import com.wm.priberix.R
import com.wm.priberix.business.tracking.WareDetailTracker
import com.wm.priberix.pages.shopcart.CartManager
import com.wm.priberix.views.cart.LottieCartAnimation
import com.wm.priberix.waredetail.cart.WareDetailCartView
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise

class WareDetailMainRecommendView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * Invoked at the end of every showRecommend call, whether or not the block ended up visible.
     */
    public var initLambda: ((Unit) -> Unit)? = null

    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_ware_detail_recommand, this)
        hideLayout()
    }

    private fun hideLayout() {
        val layout = findViewById<LinearLayout>(R.id.recommendFatherLayout)
        layout.visibility = View.GONE
    }

    /**
     * Exposes the outer container that hideLayout and showRecommend toggle.
     */
    fun getrecommendFatherView(): LinearLayout {
        return findViewById<LinearLayout>(R.id.recommendFatherLayout)
    }

    fun showRecommend(page: BasePage?, view: WareDetailCartView?, title: String?, list: ArrayList<MoreSurprise>?,
                      pageName: String?, stPageName:String, actId:String, noticeStoreName:String?,callback: ((HashMap<String?,Any?>?) -> Unit)?) {
        // Hiding first means a null or empty list leaves the block hidden even if an earlier call
        // showed it.
        hideLayout()

        if (null == list || list.size <= 0) {
            hideLayout()
        } else {
            val layout = findViewById<LinearLayout>(R.id.recommendFatherLayout)
            layout.visibility = View.VISIBLE

            // A null title keeps whatever title text the view already had.
            if (title != null) {
                val view = findViewById<TextView>(R.id.recommendTitle)
                view.text = title
            }

            // A new listener is built on each call, so taps use the latest list, page, callback
            // and tracking names.
            findViewById<WareDetailRecommendView>(R.id.recommendView).setOnCellClickListener(RecommendCellClickListener(
                    list, this@WareDetailMainRecommendView, title, page, callback, stPageName, actId, noticeStoreName, pageName, view))

            findViewById<WareDetailRecommendView>(R.id.recommendView)
                    .setData(list)


            val layout2 = findViewById<LinearLayout>(R.id.recommendFatherLayout)
            layout2.visibility = View.VISIBLE
        }

        initLambda?.invoke(Unit)
    }

    private class RecommendCellClickListener(private val list: ArrayList<MoreSurprise>,
                                             private val recommendView: WareDetailMainRecommendView,
                                             private val title: String?,
                                             private val page: BasePage?,
                                             private val callback: ((map: HashMap<String?,Any?>?) -> Unit)?,
                                             private val stPageName: String,
                                             private val actId: String,
                                             private val noticeStoreName: String?,
                                                         private val pageName: String?,
                                                         private val cartView: WareDetailCartView?) : WareDetailRecommendCellView.OnCellClickListener {
        /**
         * Does nothing for a null surprise; without a page it only records the element click.
         */
        override fun onCellClick(view: WareDetailRecommendCellView?, surprise: MoreSurprise?) {
            if (null != surprise) {
                // Positions are zero-based, so the cell at position 0 is tracked as
                // wdetail_guess_1.
                onElementClick("wdetail_guess_" + (surprise.position + 1), "商详页_猜你喜欢_" + (surprise.position + 1))

                if (page != null) {

                    // The map hands the cell's image, title and price views to the callback before
                    // navigation. It is skipped when the cell view is null or no callback was
                    // given.
                    if (view != null) {
                        var map = HashMap<String?,Any?>()
                        var shareimg = view.imgView

                        map["image"] = shareimg
                        map["title"] = view.titleView
                        map["price"] = view.priceView

                        if(callback != null) {
                            callback!!.invoke(map)
                        }
                    }
                    // Title, image URL, the comma-joined corner-mark URLs and the page, store and
                    // price texts are escaped. An empty stPageName falls back to actId, and a null
                    // or empty noticeStoreName becomes "".
                    page.getNavigator().forward("app://DMWareDetailPage?@animate=magicmove" +
                            "&title=" + UrlEncoder.escape(surprise.wareName) +
                            "&price=" + (surprise.promotionWareVO?.unitProPrice ?: "") +
                            "&magicImageUrl=" + UrlEncoder.escape(surprise.wareImg) +
                            "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(surprise.cornerMarkImgList, ",")) +
                            "&sku=" + surprise.sku +
                            "&stPageName=" + UrlEncoder.escape(if (TextUtils.isEmpty(stPageName)) actId else stPageName) +
                            "&stPageType=" + "32" +
                            "&pageStoreId=" + page.pageStoreId +
                            "&pageVenderId=" + page.pageVenderId +
                            "&noticeStoreName=" + (if (GAStringUtils.isEmpty(noticeStoreName)) "" else UrlEncoder.escape(noticeStoreName)) +
                            "&priceDisplay=" + UrlEncoder.escape(surprise.priceDisplay))

                    // Collects every recommended SKU in list order, so the click tracking records
                    // both the tapped SKU and the full comma-joined set shown.
                    val mixedList = ArrayList<String>()
                    for (moreSurprise in list) {
                        mixedList.add(moreSurprise.sku)
                    }

                    WareDetailTracker(recommendView.context, page, page.pageStoreId, page.pageVenderId, pageName)
                            .trackWareClick(surprise.sku, TextUtils.join(",", mixedList))

                }
            }
        }

        /**
         * Requires a laid-out tap view with non-zero width and height, plus a page; otherwise
         * neither the animation nor the cart request happens.
         */
        override fun onAddCartClick(view: View?, surprise: MoreSurprise?) {
            if (null != view && view.width > 0 && view.height > 0) {
                if (null != page) {
                    // The drop animation runs only when the page is not in smart-cart mode and the
                    // cart view supplies a ware cart view to drop into.
                    if (!page.pageSmartCart && null != cartView) {
                        cartView!!.getWareCartView()?.let { LottieCartAnimation.startDrop(view, it) };
                    }
                    // Adds one unit of the SKU, with "32" matching the stPageType used in
                    // onCellClick and the same fallback from an empty stPageName to actId.
                    if (null != surprise)
                        CartManager.getInstance(recommendView.mContext).sendAddToCartSimpleReq(page.pageStoreId, surprise.sku, "", 1, "32", if (TextUtils.isEmpty(stPageName)) actId else stPageName, "3");
                }
            }
        }

    }
}
