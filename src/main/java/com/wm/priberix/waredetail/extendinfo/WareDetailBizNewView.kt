/*
 * Renders a WareBizDisplayVO as a rounded shop card showing a logo, vendor name, store name and
 * delivery-time text. The layout is inflated hidden. setData either hides the root for a null bean
 * or shows it and fills each part. Each logo or text view is shown only when its string is
 * non-empty, and set to GONE otherwise. Colour strings missing a leading "#" get one added before
 * parsing, and a colour that fails to parse leaves the previous colour in place.
 */
package com.wm.priberix.waredetail.extendinfo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2
import com.wm.priberix.R
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import kotlinx.android.synthetic.main.view_waredetail_biz_new.*

class WareDetailBizNewView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    init {
        initView(mContext)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_waredetail_biz_new, this)
        // Hidden from the start so nothing shows until setData receives a non-null bean.
        bizRootLayout.visibility = View.GONE
    }

    fun setData(bean: WareBizDisplayVO?) {

        if (bean != null) {
            bizRootLayout.visibility = View.VISIBLE
            // A new drawable is built on every call and set to white with 6dp corners first, so
            // the card still has a background when bgColor is empty or invalid.
            val drawable = GradientDrawable()
            drawable.cornerRadius = DensityConverter.dpToPx(6).toFloat()
            drawable.setColor(Color.WHITE)
            rlContent.setBackgroundDrawable(drawable)

            if (StringUtil2.isNotEmpty(bean.bgColor)) {
                var bgColor = bean.bgColor
                // For example "FF5500" becomes "#FF5500", the "#RRGGBB" form that Color.parseColor
                // accepts.
                if (!bgColor.startsWith("#")) {
                    bgColor = "#$bgColor"
                }

                // Color.parseColor throws on a string it cannot read; catching that keeps the
                // white drawable that was already applied.
                try {
                    drawable.setColor(Color.parseColor(bgColor))
                    rlContent.setBackgroundDrawable(drawable)
                } catch (ex: Exception) {
                }
            }

            if (StringUtil2.isNotEmpty(bean.topImgUrl)) {
                mBizLogo.visibility = View.VISIBLE
                // 40dp is converted to whole pixels and used for both the width and the height of
                // the logo.
                val bizLogoSize = DensityConverter.dpToPxRounded(40)
                mBizLogo.setCircleImageUrl(bean.topImgUrl, bizLogoSize, bizLogoSize, "",1)
            } else {
                mBizLogo.visibility = View.GONE
            }

            if (StringUtil2.isNotEmpty(bean.venderName)) {
                tvVender.visibility = View.VISIBLE
                tvVender.text = bean.venderName
            } else {
                tvVender.visibility = View.GONE
            }

            // The font colour is applied only to tvVender. If it is empty or invalid, the text
            // keeps whatever colour it already had, including one set by an earlier setData call.
            if (StringUtil2.isNotEmpty(bean.decorateFontColor)) {
                var fontColor = bean.decorateFontColor
                if (!fontColor.startsWith("#")) {
                    fontColor = "#$fontColor"
                }
                try {
                    tvVender.setTextColor(Color.parseColor(fontColor))
                } catch (ex: Exception) {
                }

            }

            if (StringUtil2.isNotEmpty(bean.storeName)) {
                tvStore.visibility = View.VISIBLE
                tvStore.text = bean.storeName
            } else {
                tvStore.visibility = View.GONE
            }

            if (StringUtil2.isNotEmpty(bean.deliveryTimeDesc)) {
                tvTimeDesc.visibility = View.VISIBLE
                tvTimeDesc.text = bean.deliveryTimeDesc
            } else {
                tvTimeDesc.visibility = View.GONE
            }
        } else {
            // A null bean hides the whole card, while its child views keep whatever they showed
            // last.
            bizRootLayout.visibility = View.GONE
        }

    }
}
