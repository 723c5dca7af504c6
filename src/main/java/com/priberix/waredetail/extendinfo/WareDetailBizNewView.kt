/*
 * Shows a rounded card of vendor and store details for a WareBizDisplayVO. Whichever constructor
 * runs, it inflates the layout once and hides the root until setData receives a non-null bean; a
 * later null bean hides it again. setData builds a 6dp rounded white background, recolours it from
 * bgColor when that parses, and shows or hides the logo, vendor name, store name and delivery-time
 * text depending on whether each field is non-empty.
 */
package com.priberix.waredetail.extendinfo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberix.R
import com.priberix.image.main.GAImageView
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2

class WareDetailBizNewView : FrameLayout {
    /**
     * Assigned in every constructor before init runs.
     */
    private lateinit var mContext: Context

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

    /**
     * Hides the root right after inflation, so an unbound view takes up no space.
     */
    private fun init(context: Context?) {
        inflate(context, R.layout.waredetail_layout_biz_new, this)
        val bizRootLayout = findViewById<RelativeLayout>(R.id.bizRootLayout)
        bizRootLayout.visibility = GONE
    }

    fun setData(bean: WareBizDisplayVO?) {
        if (bean != null) {
            val bizRootLayout = findViewById<RelativeLayout>(R.id.bizRootLayout)
            bizRootLayout.visibility = VISIBLE
            // A new drawable is made on each call. -0x1 is the ARGB int 0xFFFFFFFF, opaque white,
            // and it is applied before bgColor is read, so a missing or unparseable colour still
            // leaves a white card.
            val shape = GradientDrawable()
            shape.cornerRadius = DensityConverter.dpToPx(6).toFloat()
            shape.setColor(-0x1)
            findViewById<RelativeLayout>(R.id.rlContent).setBackgroundDrawable(shape)
            if (StringUtil2.isNotEmpty(bean.bgColor)) {
                var bgColor = bean.bgColor
                // Colour strings may come without the leading #; for example "FF0000" becomes
                // "#FF0000" so Color.parseColor accepts it.
                if (!bgColor.startsWith("#")) {
                    bgColor = "#$bgColor"
                }
                // Color.parseColor throws IllegalArgumentException for an unknown format. The
                // exception is swallowed, which keeps the white background already set.
                try {
                    shape.setColor(Color.parseColor(bgColor))
                    findViewById<RelativeLayout>(R.id.rlContent).setBackgroundDrawable(shape)
                } catch (ignored: Exception) {
                }
            }
            if (StringUtil2.isNotEmpty(bean.topImgUrl)) {
                findViewById<GAImageView>(R.id.mBizLogo).visibility = VISIBLE
                // Rounded 40dp in pixels, used as both width and height of the circular logo.
                val size = DensityConverter.dpToPxRounded(40)
                findViewById<GAImageView>(R.id.mBizLogo).setCircleImageUrl(bean.topImgUrl, size, size, "", 1)
            } else {
                findViewById<GAImageView>(R.id.mBizLogo).visibility = GONE
            }
            if (StringUtil2.isNotEmpty(bean.venderName)) {
                findViewById<TextView>(R.id.tvVender).visibility = VISIBLE
                findViewById<TextView>(R.id.tvVender).text = bean.venderName
            } else {
                findViewById<TextView>(R.id.tvVender).visibility = GONE
            }
            // Only tvVender is recoloured, and nothing resets its colour here, so with an empty or
            // invalid value it keeps whatever colour it had before.
            if (StringUtil2.isNotEmpty(bean.decorateFontColor)) {
                var decorateFontColor = bean.decorateFontColor
                if (!decorateFontColor.startsWith("#")) {
                    decorateFontColor = "#$decorateFontColor"
                }
                try {
                    findViewById<TextView>(R.id.tvVender).setTextColor(Color.parseColor(decorateFontColor))
                } catch (ignored: Exception) {
                }
            }
            if (StringUtil2.isNotEmpty(bean.storeName)) {
                findViewById<TextView>(R.id.tvStore).visibility = VISIBLE
                findViewById<TextView>(R.id.tvStore).text = bean.storeName
            } else {
                findViewById<TextView>(R.id.tvStore).visibility = GONE
            }
            if (StringUtil2.isNotEmpty(bean.deliveryTimeDesc)) {
                findViewById<TextView>(R.id.tvTimeDesc).visibility = VISIBLE
                findViewById<TextView>(R.id.tvTimeDesc).text = bean.deliveryTimeDesc
            } else {
                findViewById<TextView>(R.id.tvTimeDesc).visibility = GONE
            }
        } else {
            // Child views keep the state from the last non-null bean; only the root is hidden.
            val bizRootLayout = findViewById<RelativeLayout>(R.id.bizRootLayout)
            bizRootLayout.visibility = GONE
        }
    }
}
