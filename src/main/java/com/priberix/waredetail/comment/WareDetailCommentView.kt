/*
 * Binds the product-detail review summary into an inflated layout: the review count, the applause
 * rate styled by whether it is low, a single-line row of rate tags and one featured comment with
 * an avatar. The view starts hidden, and each initData call hides every section again before
 * showing only those the data fills in. The rate row's click handler records a click event and
 * opens the review list page. The optional callback runs once binding has finished.
 */
package com.priberix.waredetail.comment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick
import com.wm.priberix.waredetail.comment.DMWareEvaluationListPage
import com.priberix.waredetail.page.formPerson
import com.priberix.waredetail.view.AutoChangeLineViewGroup
import com.wm.priberix.waredetailapi.evaluate.WareCommentRateVO
import com.wm.priberix.waredetailapi.extendinfo.WareCommentDetailRateVO
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2
import kotlinx.android.synthetic.main.waredetail_layout_comment.view.*

/**
 * <p>
 * 商详-评价View
 */
class WareDetailCommentView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(mContext, attrs, defStyleAttr) {
    // The layout is inflated here, before any property initializer that reads a child view,
    // because init blocks and initializers run in declaration order.
    init {
        View.inflate(context, R.layout.waredetail_layout_comment, this)
        rootLayout.visibility = View.GONE
    }

    // Keeps the rate text size from the XML, in pixels, so the normal style can restore it with
    // COMPLEX_UNIT_PX after a low-rate bind has switched it to 14dp.
    private val defaultRateTextSize: Float = tvRate.textSize

    /**
     *
     * 初始化评价View并显示
     */
    @JvmOverloads
    fun initData(page:BasePage?,wareId: String?,commentDetailRateVO: WareCommentDetailRateVO?, callback: ((Unit) -> Unit)? = null, ) {
        // With no page, only the callback runs, and every view keeps the visibility it had before.
        if(page == null){
            callback?.invoke(Unit)
            return
        }
        // Every section is hidden first so sections from an earlier call don't linger; if the data
        // is null, the whole view stays hidden.
        rootLayout.visibility = View.GONE
        rlTags.visibility = View.GONE
        rlComment.visibility = View.GONE
        commentDetailRateVO?.let { vo ->
            rootLayout.visibility = View.VISIBLE

            tvCount.text = context.getString(R.string.waredetail_evaluate_count_format, vo.rateTotalCount.toLong().formPerson())
            tvRate.text = vo.applauseRate
            //好评率偏低时的样式
            if (vo.isLowPercent()) {
                // Low-rate style: the label is hidden and the rate is drawn in plain dark 14dp
                // text instead of bold orange.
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
            // The click is always recorded, but the list page opens only when the count is above
            // zero and wareId is not empty.
            rlRate.setOnClickListener {
                onElementClick(
                    "wdetail_comment", "商详页_评价入口"
                )
                if (vo.rateTotalCount > 0) {
                    if (StringUtil2.isNotEmpty(wareId)) {
                        DMWareEvaluationListPage.forwardToPage(wareId!!)
                    }
                }
            }
            val rateTags = vo.rateTag
            if (rateTags != null && rateTags.isNotEmpty()) {
                rlTags.visibility = View.VISIBLE
                // A new group is built on every call and limited to one line, with 10dp between
                // tags and 8dp between rows.
                val autoChangeLineViewGroup = AutoChangeLineViewGroup(mContext).apply {
                    setMaxLines(1)
                    setHorizontalSpacing(DensityConverter.dpToPxRounded(10))
                    setVerticalSpacing(DensityConverter.dpToPxRounded(8))
                }
                for (rateTag in rateTags) {
                    autoChangeLineViewGroup.addView(getTagView(rateTag))
                }
                // The old tag group is removed first so repeated binds don't stack groups.
                rlTags.removeAllViews()
                rlTags.addView(autoChangeLineViewGroup)
            }
            val commentRateVO: WareCommentRateVO? = vo.commentRateVO
            if (commentRateVO != null) {
                rlComment.visibility = View.VISIBLE
                rlComment.visibility = View.VISIBLE
                // The avatar is a 25dp circle, with common_ic_avater shown as the placeholder.
                val size = DensityConverter.dpToPxRounded(25)
                ivComment.setCircleImageUrl(
                    commentRateVO.userImage, size, size, R.drawable.common_ic_avater
                )
                tvName.text = commentRateVO.userPhone
                tlComment.text = commentRateVO.comment
            }
        }
        // The callback runs after binding, whether or not there was data to show.
        callback?.invoke(Unit)
    }

    private fun getTagView(text: String?): View {
        val textView = TextView(mContext)
        textView.minWidth = DensityConverter.dpToPxRounded(70)
        textView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val w = DensityConverter.dpToPxRounded(13)
        val h = DensityConverter.dpToPxRounded(5)
        textView.setPadding(w, h, w, h)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.setSingleLine()
        textView.setTextColor(Color.parseColor("#222222"))
        textView.setBackgroundResource(R.drawable.waredetail_shape_ware_comment_tag_bg)
        textView.text = text
        return textView
    }



}
