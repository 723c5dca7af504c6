/*
 * Renders a "guess you like" list of MoreSurprise items under an optional title, hidden until
 * initData gets a non-empty list. initData registers a cell listener on recommendView and passes
 * it the whole list. A cell tap logs a click with a 1-based position, hands the cell's image,
 * title and price views to successLambda, and forwards to the ware detail page with a magicmove
 * animation and escaped parameters. An add tap plays a fly-to-cart animation unless the page uses
 * a smart cart, then sends a one-unit add-to-cart request. initLambda fires at the end of every
 * initData call.
 */
package com.priberix.waredetail.recommand

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.module.CartManagerRunService
import com.priberix.framework.utils.StringUtil
import com.priberix.gacommon.base.GAStringUtils
import com.priberix.gacommon.base.UrlEncoder
import com.priberix.waredetail.cart.AddCartLottieAnimation
import com.priberix.waredetail.cart.WareDetailCartView
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise
import kotlinx.android.synthetic.main.waredetail_layout_ware_detail_recommand.view.*
import java.util.ArrayList
import java.util.HashMap

/**
 *  描述：猜你喜欢
 */
class WareDetailMainRecommendView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * This is invoked with Unit at the end of initData, both when the list is shown and when it is
     * hidden.
     */
    var initLambda: ((Unit) -> Unit)? = null

    init {
        LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_ware_detail_recommand, this)
        initView()
    }

    private fun initView() {
        recommendFatherLayout.visibility = View.GONE
    }
    /**
     * Returns the root container whose visibility initData controls.
     */
    fun getrecommendFatherView():LinearLayout {
        return recommendFatherLayout
    }
    fun initData(
        page: BasePage?,
        cartView: WareDetailCartView?,
        title: String?,
        list: ArrayList<MoreSurprise>?,
        url: String?,
        stPageName: String,
        actId: String,
        noticeStoreName: String?,
        successLambda: ((params: HashMap<String, Any>) -> Unit)?
    ) {
        recommendFatherLayout.visibility = View.GONE
        // Null and empty lists both take the else branch and leave the view hidden.
        if (list?.isNotEmpty() == true) {
            recommendFatherLayout.visibility = View.VISIBLE
            // A null title keeps whatever text the layout already holds.
            if (title != null) {
                recommendTitle.text = title
            }
            recommendView.setOnCellClickListener(object : WareDetailRecommendCellView.OnCellClickListener {
                override fun onClick(cellView: WareDetailRecommendCellView?, element: MoreSurprise?) {
                    element?.also { surprise ->
                        onElementClick("wdetail_guess_${surprise.position + 1}", "商详页_猜你喜欢_${surprise.position + 1}")
                        page?.also { basePage ->
                            cellView?.also {
                                // The keys image, title and price hold the cell's own views. The
                                // map is passed only when both page and cellView are non-null.
                                val map = HashMap<String, Any>()
                                map["image"] = it.imgView
                                map["title"] = it.titleView
                                map["price"] = it.priceView
                                successLambda?.invoke(map)
                            }
                            // The title, image, corner tags (joined with ",") and priceDisplay are
                            // URL-escaped. price is unitProPrice, or empty when there is no
                            // promotion. stPageType is fixed at "32", and stPageName falls back to
                            // actId when empty. An empty noticeStoreName gives an empty value.
                            basePage.navigator.forward("app://DMWareDetailPage?@animate=magicmove" +
                                "&title=" + UrlEncoder.escape(surprise.wareName) + "&price=" + (surprise.promotionWareVO?.unitProPrice ?: "")
                                + "&magicImageUrl=" + UrlEncoder.escape(surprise.wareImg) + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(surprise.cornerMarkImgList, ","))
                                + "&sku=" + surprise.sku + "&stPageName=" + UrlEncoder.escape(if (TextUtils.isEmpty(stPageName)) actId else stPageName) + "&stPageType="
                                + "32" + "&pageStoreId=" + basePage.pageStoreId + "&pageVenderId=" + basePage.pageVenderId
                                + "&noticeStoreName=" + (if (GAStringUtils.isEmpty(noticeStoreName)) {
                                ""
                            } else {
                                UrlEncoder.escape(noticeStoreName)
                            }) + "&priceDisplay=" + UrlEncoder.escape(surprise.priceDisplay))
                            val skuList = arrayListOf<Any?>()
                            list.forEach {
                                skuList.add(it.sku)
                            }
                        }
                    }
                }


                override fun onAddClick(wareImage: View?, element: MoreSurprise?) {
                    // The view must be measured with a positive width and height; an unmeasured
                    // view skips both the animation and the request.
                    wareImage?.takeIf { it.width > 0 && it.height > 0 }?.also { view ->
                        page?.also { basePage ->
                            if (!basePage.pageSmartCart) {
                                // The animation runs only outside smart-cart mode, and only when
                                // the cart view has a wareCartView.
                                cartView?.wareCartView?.also { AddCartLottieAnimation.animate(view, it) }
                            }
                            element?.also { surprise ->
                                CartManagerRunService.getInstance().sendAddToCartSimpleReq(basePage.pageStoreId, surprise.sku, "", 1,
                                    "32", if (TextUtils.isEmpty(stPageName)) actId else stPageName,
                                    "3")
                            }
                        }
                    }
                }

            })
            // The cell views are built from the whole list passed to initData.
            recommendView.updateRecommend(list)
            recommendFatherLayout.visibility = View.VISIBLE
        } else {
            recommendFatherLayout.visibility = View.GONE
        }
        initLambda?.invoke(Unit)
    }
}
