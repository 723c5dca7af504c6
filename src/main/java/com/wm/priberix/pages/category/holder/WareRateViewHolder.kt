/*
 * Reuses the evaluation row views to show a product rating (WareRate). A star rating container
 * takes the place of the score face, and the row adds a customer service reply line and a divider
 * that is hidden on the last row. Its init adjusts the padding, background and avatar frame after
 * the parent has bound the views. bindWareRate then fills the row on each reuse, sharing the
 * parent's image grid approach.
 */
package com.wm.priberix.pages.category.holder

import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.views.span.SimpleSpannableString
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.WareRate
import com.wm.priberix.pages.category.adapter.EvaluateResultAdapter
import com.wm.priberix.pages.category.adapter.ImageGridAdapter

class WareRateViewHolder(itemView: View) : OrderEvaluateViewHolder(itemView) {

    /**
     * This runs after the parent's init, so the view fields are already bound. It changes the
     * parent's defaults: it hides the face icon and shows the rating container.
     */
    init {
        rootLayout?.setPadding(0, DensityConverter.dpToPxRounded(16f), 0, 0)
        rootLayout?.background = null
        avatarView?.setBackgroundResource(R.drawable.shape_white_stroke_eeeeee)
        emoView?.setVisibility(View.GONE)
        ratingContainer?.setVisibility(View.VISIBLE)
    }

    fun bindWareRate(rate: WareRate?, lastLine: Boolean) {
        if (rate == null) {
            return
        }
        // The caller passes lastLine so the final row draws no divider under itself.
        if (lastLine) {
            dividerView?.visibility = View.GONE
        } else {
            dividerView?.visibility = View.VISIBLE
        }
        if (!rate.comment.isNullOrEmpty()) {
            contentView?.setVisibility(View.VISIBLE)
            contentView?.text = rate.comment
        } else {
            contentView?.setVisibility(View.GONE)
        }

        titleView?.text = rate.title

        Glide.with(itemView.context).load(rate.headImgUrl).into(avatarView!!)

        if (!rate.normTagsStr.isNullOrEmpty()) {
            labelLayout?.visibility = View.VISIBLE
            tagsView?.text = rate.normTagsStr
        } else {
            labelLayout?.visibility = View.GONE
        }

        // Only the first reply's content is shown. An empty list or an empty first content hides
        // the reply line.
        var replyContent: String? = ""
        if (!rate.replyVOList.isNullOrEmpty()) {
            replyContent = rate.replyVOList?.get(0)?.content
        }

        if (!replyContent.isNullOrEmpty()) {
            replyView?.visibility = View.VISIBLE
            // The fixed prefix is six characters including the colon and space, so the span from 0
            // to 6 colours just the prefix and not the reply text.
            val ssbu = SimpleSpannableString("客服回复: $replyContent")
            ssbu.setForegroundColorSpan(
                    ContextCompat.getColor(itemView.context, R.color.color_ff680a), 0, 6)
            replyView?.text = ssbu
        } else {
            replyView?.visibility = View.GONE
        }

        if (rate.attachments.isNullOrEmpty()) {
            attachmentList?.visibility = View.GONE
        } else {
            attachmentList?.visibility = View.VISIBLE
        }
        // Called on every bind so a recycled row never keeps the previous rating's stars.
        ratingContainer?.setRatingCount(rate.score)

        // As in the parent, the cell width is computed only when the adapter is first created.
        // Later binds replace the attachments and refresh the whole grid.
        if (attachmentList?.getAdapter() == null) {
            // width of one image when three are shown per row
            var availableWidth = (AndroidUtil.getScreenWidth(itemView.context)
                    - DensityConverter.dpToPxRounded(68f)
                    - DensityConverter.dpToPxRounded(29f)
                    - EvaluateResultAdapter.spanSpace * 2)
            availableWidth = availableWidth / 3
            val adapter = ImageGridAdapter(itemView.context, availableWidth, rate.attachments)
            attachmentList?.adapter = adapter
        } else {
            val adapter = attachmentList?.adapter as ImageGridAdapter
            adapter.attachments = rate.attachments
            attachmentList?.adapter?.notifyDataSetChanged()
        }

    }

}
