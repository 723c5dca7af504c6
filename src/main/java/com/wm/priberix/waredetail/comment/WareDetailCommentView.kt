/*
 * Renders a product's rating summary: a count line, an applause-rate text whose styling depends on
 * isLowPercent, a row of tag chips and one sample comment, all taken from a
 * WareCommentDetailRateVO. The block starts hidden and becomes visible only when bindData gets
 * both a page and a VO. Tapping the rate row hands the VO, page and ware id to RateClickListener,
 * which records tracking and may open the evaluation list.
 */
package com.wm.priberix.waredetail.comment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.image.main.GAImageView
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2 as StringUtil
import com.wm.priberix.R
import com.wm.priberix.business.tracking.WareDetailTracker
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup
import com.wm.priberix.waredetailapi.evaluate.WareCommentRateVO
import com.wm.priberix.waredetailapi.extendinfo.WareCommentDetailRateVO
import kotlinx.android.synthetic.main.view_waredetail_comment.view.*

class WareDetailCommentView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    private val hostContext: Context = mContext

    init {
        inflate(context, R.layout.view_waredetail_comment, this)
        // Kept hidden until bindData has data, so an unbound view takes no space.
        rootLayout.visibility = View.GONE
    }

    // Declared after the init block so tvRate already exists when this is read; the size is in
    // pixels, which is why the high-rate branch restores it with COMPLEX_UNIT_PX.
    private val defaultRateTextSize: Float = tvRate.textSize

    /**
     * Shows the rating summary, tags and a sample comment; the callback is invoked in every case.
     */
    @JvmOverloads
    fun bindData(page: BasePage?, wareId: String?, vo: WareCommentDetailRateVO?, callback: ((Unit) -> Unit)? = null) {
        // Each section is reset to hidden first, so a later bind with less data does not leave an
        // earlier call's tags or comment on screen.
        if (page != null) {
            rootLayout.visibility = View.GONE
            rlTags.visibility = View.GONE
            rlComment.visibility = View.GONE
            if (vo != null) {
                rootLayout.visibility = View.VISIBLE
                // The total is passed through formatCount first, e.g. 25000 becomes "2.5万" while
                // 9999 stays "9999".
                tvCount.text = context.getString(R.string.waredetail_evaluate_count_format, formatCount(vo.rateTotalCount.toLong()))

                tvRate.text = vo.applauseRate
                // Both branches set colour, size and typeface, so a reused view that switches
                // between a low and a normal rate is fully restyled each time.
                if (vo.isLowPercent()) {
                    tvRateLabel.visibility = View.GONE
                    tvRate.setTextColor(Color.parseColor("#222222"))
                    tvRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    tvRate.setTypeface(null, Typeface.NORMAL)
                } else {
                    tvRateLabel.visibility = View.VISIBLE
                    tvRate.setTextColor(Color.parseColor("#ff680a"))
                    tvRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultRateTextSize)
                    tvRate.setTypeface(null, Typeface.BOLD)
                }

                // A new listener is built on every bind and replaces the previous one.
                rlRate.setOnClickListener(RateClickListener(vo, page, this, vo, wareId))

                val rateTag = vo.rateTag
                // The tag group is rebuilt from scratch on each bind and replaces whatever rlTags
                // held before, so repeated binds keep a single group.
                if (rateTag != null && rateTag.size > 0) {
                    rlTags.visibility = View.VISIBLE
                    val taglayout = AutoChangeLineViewGroup(hostContext)
                    taglayout.setMaxLines(1)
                    taglayout.setHorizontalSpacing(DensityConverter.dpToPxRounded(10))
                    taglayout.setVerticalSpacing(DensityConverter.dpToPxRounded(8))
                    for (i in 0 until rateTag.size) {
                        val tag = rateTag[i]
                        taglayout.addView(createTagView(tag))
                    }
                    rlTags.removeAllViews()
                    rlTags.addView(taglayout)
                }

                val commentRateVO = vo.commentRateVO
                if (commentRateVO != null) {
                    rlComment.visibility = View.VISIBLE
                    rlComment.visibility = View.VISIBLE
                    val padding = DensityConverter.dpToPxRounded(25)
                    ivComment.setCircleImageUrl(commentRateVO.userImage, padding, padding, R.drawable.icon_avater)
                    tvName.text = commentRateVO.userPhone
                    tlComment.text = commentRateVO.comment
                }
            }
        }

        // Runs even when page or vo is null, so the caller is told binding finished whether or not
        // anything became visible.
        callback?.invoke(Unit)
    }

    private fun createTagView(argTag: String): View {
        val textView = TextView(hostContext)
        textView.minWidth = DensityConverter.dpToPxRounded(70)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val hPadding = DensityConverter.dpToPxRounded(13)
        val vPadding = DensityConverter.dpToPxRounded(5)
        textView.setPadding(hPadding, vPadding, hPadding, vPadding)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.setSingleLine()
        textView.setTextColor(Color.parseColor("#222222"))
        textView.setBackgroundResource(R.drawable.shape_ware_comment_tag_bg)
        textView.text = argTag
        return textView
    }

    /**
     * Tracks the click on the rating entry and opens the evaluation list when there are ratings.
     */
    class RateClickListener(private val argRateVO: WareCommentDetailRateVO,
                            private val page: BasePage,
                            private val view: WareDetailCommentView,
                            private val detailVo: WareCommentDetailRateVO,
                            private val wareId: String?) : View.OnClickListener {

        /**
         * Tracking fires on every tap, but navigation happens only when the total is above zero
         * and StringUtil.isNotEmpty accepts wareId.
         */
        override fun onClick(v: View?) {
            onElementClick("wdetail_comment", "商详页_评价入口")
            WareDetailTracker(view.context, page, page.pageStoreId, page.pageVenderId, wareId).trackFlagClick("rating")
            if (argRateVO.rateTotalCount > 0 && StringUtil.isNotEmpty(wareId)) {
                DMWareEvaluationListPage.forwardToPage(wareId!!)
            }
        }
    }
}
