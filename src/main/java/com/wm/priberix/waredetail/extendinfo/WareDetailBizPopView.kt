/*
 * A shop card for a popup that shows the logo, the store name and the delivery time, and can also
 * act as a link. setData stores the page's store and vendor ids and fills the views. When the bean
 * has a shopEnterUrl, it shows the "go to store" label and attaches a ShopClickListener to the
 * root. Tapping the card then reports a "detail_shop_card" click event with the vendor and store
 * ids, and afterwards forwards to that URL through GANavigator.
 */
package com.wm.priberix.waredetail.extendinfo

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.garouter.navigator.GANavigator
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2
import com.wm.priberix.R
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import kotlinx.android.synthetic.main.view_waredetail_biz_pop.*

class WareDetailBizPopView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    // These ids are set only by a setData call with a non-null bean. They are passed into the
    // click listener at the moment it is created.
    private var venderId: String? = null
    private var storeId: String? = null

    private var logoSize: Int = 0

    init {
        initView(mContext)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_waredetail_biz_pop, this)
        bizRootLayoutPop.visibility = View.GONE
        // The logo size is computed once here from 40dp and reused for both the width and the
        // height on every setData call.
        logoSize = DensityConverter.dpToPxRounded(40)
    }


    fun setData(bean: WareBizDisplayVO?, pageStoreId: String?, pageVenderId: String?) {

        if (bean != null) {
            storeId = pageStoreId
            venderId = pageVenderId
            bizRootLayoutPop.visibility = View.VISIBLE
            if (StringUtil2.isNotEmpty(bean.topImgUrl)) {
                mBizLogoPop.visibility = View.VISIBLE
                mBizLogoPop.setCircleImageUrl(bean.topImgUrl, logoSize, logoSize,"", 1)
            } else {
                mBizLogoPop.visibility = View.GONE
            }

            if (StringUtil2.isNotEmpty(bean.storeName)) {
                tvVenderPop.visibility = View.VISIBLE
                tvVenderPop.text = bean.storeName
            } else {
                // INVISIBLE rather than GONE keeps the name's space reserved, so the views around
                // it do not shift when the store name is empty.
                tvVenderPop.visibility = View.INVISIBLE
            }

            // The font colour applies to the store-name view; if it is empty or fails to parse,
            // the earlier text colour stays.
            if (StringUtil2.isNotEmpty(bean.decorateFontColor)) {
                var fontColor = bean.decorateFontColor
                if (!fontColor.startsWith("#")) {
                    fontColor = "#$fontColor"
                }
                try {
                    tvVenderPop.setTextColor(Color.parseColor(fontColor))
                } catch (ex: Exception) {
                }

            }

            if (StringUtil2.isNotEmpty(bean.deliveryTimeDesc)) {
                tvTimeDescPop.visibility = View.VISIBLE
                tvTimeDescPop.text = bean.deliveryTimeDesc
            } else {
                tvTimeDescPop.visibility = View.GONE
            }
            // The entry label and the click handler come together, and only when the bean carries
            // an entry URL.
            if (bean.shopEnterUrl.isNullOrEmpty()) {
                tvGotoStorePop.visibility = View.GONE
            } else {
                tvGotoStorePop.visibility = View.VISIBLE
                // The listener receives the bean and the ids as they are at this call; a later
                // call replaces the listener with a new one.
                bizRootLayoutPop.setOnClickListener(ShopClickListener(bean, venderId, storeId))
            }
        } else {
            bizRootLayoutPop.visibility = View.GONE
        }

    }


    // A nested class rather than an inner one, so it holds no reference to the enclosing view,
    // only the bean and the ids it was built with.
    private class ShopClickListener(private val bean: WareBizDisplayVO, private val venderId: String?, private val storeId: String?) : View.OnClickListener {
        override fun onClick(v: View) {
            // Null ids are sent as empty strings, so the tracking map never holds null values.
            onElementClick("detail_shop_card", "", bean.shopEnterUrl, hashMapOf("element_vender_id" to (venderId?: ""), "element_store_id" to (storeId ?: "")))

            // The click is reported first, and only then does navigation to the shop URL begin.
            GANavigator.getInstance().forward(bean.shopEnterUrl)
        }
    }
}
