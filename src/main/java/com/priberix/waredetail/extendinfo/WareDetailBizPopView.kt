/*
 * Shows a compact store card for a WareBizDisplayVO. init inflates the layout and hides
 * bizRootLayoutPop, and setData shows it for a non-null bean or hides it for null. setData records
 * the page store and vendor ids, then sets the circular logo, the store name with an optional text
 * colour, and the delivery-time text. When shopEnterUrl is present, tapping the card first logs a
 * click event carrying the page ids and then navigates to that URL.
 */
package com.priberix.waredetail.extendinfo

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberix.R
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.main.GAImageView
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2

class WareDetailBizPopView : FrameLayout {
    private lateinit var mContext: Context
    private var pageVenderId: String? = null
    private var pageStoreId: String? = null
    /**
     * Computed once in init as 40dp rounded to pixels, and used as both dimensions of the logo.
     */
    private var imageWidth = 0

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init(mContext)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init(mContext)
    }

    constructor(context: Context) : super(context) {
        mContext = context
        init(mContext)
    }

    private fun init(context: Context?) {
        inflate(context, R.layout.waredetail_layout_biz_pop, this)
        val bizRootLayoutPop = findViewById<RelativeLayout>(R.id.bizRootLayoutPop)
        bizRootLayoutPop.visibility = GONE
        imageWidth = DensityConverter.dpToPxRounded(40)
    }

    /**
     * The pageStoreId and pageVenderId parameters shadow the fields of the same name. The click
     * listener captures these parameters.
     */
    fun setData(bean: WareBizDisplayVO?, pageStoreId:  String?, pageVenderId:  String?) {
        if (bean != null) {
            this.pageStoreId = pageStoreId
            this.pageVenderId = pageVenderId
            val bizRootLayoutPop = findViewById<RelativeLayout>(R.id.bizRootLayoutPop)
            bizRootLayoutPop.visibility = VISIBLE
            if (StringUtil2.isNotEmpty(bean.topImgUrl)) {
                findViewById<GAImageView>(R.id.mBizLogoPop).visibility = VISIBLE
                findViewById<GAImageView>(R.id.mBizLogoPop).setCircleImageUrl(bean.topImgUrl, imageWidth, imageWidth, "", 1)
            } else {
                findViewById<GAImageView>(R.id.mBizLogoPop).visibility = GONE
            }
            if (StringUtil2.isNotEmpty(bean.storeName)) {
                findViewById<TextView>(R.id.tvVenderPop).visibility = VISIBLE
                findViewById<TextView>(R.id.tvVenderPop).text = bean.storeName
            } else {
                // INVISIBLE keeps the text's space in the layout, unlike the GONE used for the
                // other optional views.
                findViewById<TextView>(R.id.tvVenderPop).visibility = INVISIBLE
            }
            if (StringUtil2.isNotEmpty(bean.decorateFontColor)) {
                var decorateFontColor = bean.decorateFontColor
                // Adds a missing #, e.g. "333333" becomes "#333333", before parsing.
                if (!decorateFontColor.startsWith("#")) {
                    decorateFontColor = "#$decorateFontColor"
                }
                // An unparseable colour is ignored and the text keeps its current colour.
                try {
                    findViewById<TextView>(R.id.tvVenderPop).setTextColor(Color.parseColor(decorateFontColor))
                } catch (ignored: Exception) {
                }
            }
            if (StringUtil2.isNotEmpty(bean.deliveryTimeDesc)) {
                findViewById<TextView>(R.id.tvTimeDescPop).visibility = VISIBLE
                findViewById<TextView>(R.id.tvTimeDescPop).text = bean.deliveryTimeDesc
            } else {
                findViewById<TextView>(R.id.tvTimeDescPop).visibility = GONE
            }
            // The whole card root is the tap target, and tvGotoStorePop is shown together with it.
            if (!bean.shopEnterUrl.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvGotoStorePop).visibility = VISIBLE
                findViewById<RelativeLayout>(R.id.bizRootLayoutPop).setOnClickListener {
                    // The event is logged before navigation, and a null id is sent as an empty
                    // string.
                    onElementClick("detail_shop_card", "", bean.shopEnterUrl, hashMapOf(
                            "element_vender_id" to (pageVenderId ?: ""),
                            "element_store_id" to (pageStoreId ?: "")
                    ))
                    // Navigates to the same shopEnterUrl that was recorded in the event.
                    GANavigator.getInstance().forward(bean.shopEnterUrl)
                }
            } else {
                findViewById<TextView>(R.id.tvGotoStorePop).visibility = GONE
            }
        } else {
            // Only the root is hidden; the child views keep what the last non-null bean set.
            val bizRootLayoutPop = findViewById<RelativeLayout>(R.id.bizRootLayoutPop)
            bizRootLayoutPop.visibility = GONE
        }
    }
}
