/*
 * Shows a merchant card with logo, vendor name, store name and delivery-time text from a
 * WareBizDisplayVO. The card stays hidden until setData receives a non-null bean. The layout is
 * inflated once at construction. Each setData call then recolors the rounded content background
 * and shows or hides every optional child, so a child whose field is empty is removed with GONE
 * rather than left blank. Color strings may come with or without a leading '#', and a string that
 * cannot be parsed leaves the default fill or the current text color in place.
 */
package com.priberix.waredetail.extendinfo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.priberix.R
import com.priberix.image.main.GAImageView
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2

/**
 * Description: 商品详情页商家、门店及配送时间信息view
 */
class WareDetailBizView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    /**
     * Logo size in pixels, computed once in init and passed as both width and height so the circle
     * image stays square.
     */
    private var imageWidth: Int = 0

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.waredetail_layout_biz, this)
        // Hidden until data arrives, so an unbound view takes no space.
        findViewById<LinearLayout>(R.id.bizRootLayout).visibility = View.GONE
        imageWidth = DensityConverter.dpToPxRounded(40)
    }

    fun setData(bean: WareBizDisplayVO?) {
        if (bean != null) {
            findViewById<LinearLayout>(R.id.bizRootLayout).visibility = View.VISIBLE
            // A new drawable is made on each call and assigned right away with the default fill,
            // so the background stays rounded even when bgColor is missing or invalid.
            val drawable = GradientDrawable()
            drawable.cornerRadius = DensityConverter.dpToPx(6).toFloat()
            drawable.setColor(-0x1)
            findViewById<RelativeLayout>(R.id.rlContent).background = drawable
            if (StringUtil2.isNotEmpty(bean.bgColor)) {
                var bgColor = bean.bgColor
                // Example: "FF6600" becomes "#FF6600" before parsing, and a value that already
                // starts with '#' is left as it is.
                if (!bgColor.startsWith("#")) {
                    bgColor = "#$bgColor"
                }
                // Color.parseColor throws on an unknown format; the exception is ignored and the
                // default fill set above stays.
                try {
                    drawable.setColor(Color.parseColor(bgColor))
                    findViewById<RelativeLayout>(R.id.rlContent).background = drawable
                } catch (e: Exception) {
                }
            }
            if (StringUtil2.isNotEmpty(bean.topImgUrl)) {
                findViewById<GAImageView>(R.id.mBizLogo).visibility = View.VISIBLE
                findViewById<GAImageView>(R.id.mBizLogo).setCircleImageUrl(bean.topImgUrl, imageWidth, imageWidth)
            } else {
                findViewById<GAImageView>(R.id.mBizLogo).visibility = View.GONE
            }
            if (StringUtil2.isNotEmpty(bean.venderName)) {
                findViewById<TextView>(R.id.tvVender).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVender).text = bean.venderName
            } else {
                findViewById<TextView>(R.id.tvVender).visibility = View.GONE
            }
            if (StringUtil2.isNotEmpty(bean.decorateFontColor)) {
                var decorateFontColor = bean.decorateFontColor
                if (!decorateFontColor.startsWith("#")) {
                    decorateFontColor = "#$decorateFontColor"
                }
                // An unparsable font color is ignored, leaving the vendor text color unchanged.
                try {
                    findViewById<TextView>(R.id.tvVender).setTextColor(Color.parseColor(decorateFontColor))
                } catch (e: Exception) {
                }

            }
            if (StringUtil2.isNotEmpty(bean.storeName)) {
                findViewById<TextView>(R.id.tvStore).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStore).text = bean.storeName
            } else {
                findViewById<TextView>(R.id.tvStore).visibility = View.GONE
            }
            if (StringUtil2.isNotEmpty(bean.deliveryTimeDesc)) {
                findViewById<TextView>(R.id.tvTimeDesc).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTimeDesc).text = bean.deliveryTimeDesc
            } else {
                findViewById<TextView>(R.id.tvTimeDesc).visibility = View.GONE
            }
        } else {
            // A null bean hides the whole card, including after an earlier call had shown it.
            findViewById<LinearLayout>(R.id.bizRootLayout).visibility = View.GONE
        }
    }
}
