/*
 * Fills one row of an order evaluation list with a reviewer's name, avatar, comment, tag text,
 * score face and a grid of attached images from an OrderWareRateDetail. The constructor looks up
 * and presets the child views once through bindViews. bind then runs on every reuse of the holder
 * and sets each view's visibility and content from the model. The image grid's adapter is created
 * on the first bind, and later binds only swap its attachment list. The class is open, so
 * subclasses can reuse the same views with different defaults.
 */
package com.wm.priberix.pages.category.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.priberix.framework.utils.AndroidUtil
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.OrderWareRateDetail
import com.wm.priberix.pages.category.adapter.EvaluateResultAdapter
import com.wm.priberix.pages.category.adapter.ImageGridAdapter
import com.wm.priberix.pages.category.evalute.view.OrderEvaluateItemForDeliveryService
import com.wm.priberix.pages.category.evalute.view.RatingViewContainer
import com.wm.priberix.pages.photo.pictureselector.decoration.GridSpacingDecoration

/**
 * Every view field may be null when the inflated layout lacks that id, so most accesses use safe
 * calls. Subclass init blocks run after this init and may change the defaults set here.
 */
open class OrderEvaluateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootLayout: View? = null
        private set
    var titleView: TextView? = null
        private set
    var avatarView: ImageView? = null
        private set
    var emoView: ImageView? = null
        private set
    var labelLayout: View? = null
        private set
    var tagsView: TextView? = null
        private set
    var attachmentList: RecyclerView? = null
        private set
    var contentView: TextView? = null
        private set
    var replyView: TextView? = null
        private set
    var dividerView: View? = null
        private set
    var ratingContainer: RatingViewContainer? = null
        private set

    init {
        bindViews(itemView)

    }

    /**
     * Runs from init before any bind. Each call adds another spacing decoration to the grid, so
     * calling it again on the same holder would stack the spacing.
     */
    protected fun bindViews(itemView: View) {
        attachmentList = itemView.findViewById(R.id.recyclerView)
        replyView = itemView.findViewById(R.id.tvReplyByCustomerService)
        contentView = itemView.findViewById(R.id.tvEvaluateContent)
        tagsView = itemView.findViewById(R.id.tv_tag)
        labelLayout = itemView.findViewById(R.id.ll_label)
        avatarView = itemView.findViewById(R.id.ivAavatar)
        emoView = itemView.findViewById(R.id.ivEmo)
        titleView = itemView.findViewById(R.id.tvUserName)
        rootLayout = itemView.findViewById(R.id.ll_root)
        dividerView = itemView.findViewById(R.id.divider)
        ratingContainer = itemView.findViewById(R.id.ratingViewContainer)
        emoView?.isSelected = true
        avatarView?.background = null
        emoView?.setVisibility(View.VISIBLE)
        // The same spanSpace gap is used on both axes and is also subtracted in the cell width sum
        // in bind, so the three cells and two gaps fill the row. No edge gap is drawn and the
        // colour is 0.
        val decoration = GridSpacingDecoration.Builder(itemView.context).setHorizontalSpacing(EvaluateResultAdapter.spanSpace)
                .setVerticalSpacing(EvaluateResultAdapter.spanSpace).setShowEdge(false).setColor(0).build()
        attachmentList?.addItemDecoration(decoration)
        attachmentList?.isNestedScrollingEnabled = false
    }


    /**
     * A null model returns at once and leaves whatever the recycled holder showed before.
     */
    fun bind(model: OrderWareRateDetail?) {
        if (model == null) {
            return
        }
        // Divider, reply and rating views are forced hidden on every bind because a recycled
        // holder may carry state from another row.
        dividerView?.visibility = View.GONE
        if (!model.comment.isNullOrEmpty()) {
            contentView?.setVisibility(View.VISIBLE)
            contentView?.text = model.comment
        } else {
            contentView?.setVisibility(View.GONE)
        }
        titleView?.text = model.title

        // Throws if the layout has no ivAavatar view, since avatarView is force-unwrapped here.
        Glide.with(itemView.context).load(model.headImgUrl).into(avatarView!!)

        if (!model.normTagsStr.isNullOrEmpty()) {
            labelLayout?.visibility = View.VISIBLE
            tagsView?.text = model.normTagsStr
        } else {
            labelLayout?.visibility = View.GONE
        }
        replyView?.visibility = View.GONE
        ratingContainer?.visibility = View.GONE
        // The view is made visible again before the switch because a previous row with an unmapped
        // score may have hidden it.
        emoView?.visibility = View.VISIBLE

        // Only scores 1, 3 and 5 map to icons at indexes 0, 1 and 2 of starIconDrawables; for
        // example, 3 selects index 1. Any other score, such as 2 or 4, hides the face icon.
        when (model.score) {
            1 -> {
                emoView?.setImageResource(OrderEvaluateItemForDeliveryService.starIconDrawables.get(0))
            }
            3 -> {
                emoView?.setImageResource(OrderEvaluateItemForDeliveryService.starIconDrawables.get(1))
            }
            5 -> {
                emoView?.setImageResource(OrderEvaluateItemForDeliveryService.starIconDrawables.get(2))
            }
            else -> {
                emoView?.visibility = View.GONE
            }
        }

        if (model.attachments.isNullOrEmpty()) {
            attachmentList?.visibility = View.GONE
        } else {
            attachmentList?.visibility = View.VISIBLE
        }

        // On a 1080 px screen where 68 dp and 29 dp round to 204 and 87 px, and with a spanSpace
        // of 10 px, the sum is (1080 - 204 - 87 - 20) / 3 = 256 px per cell. The width is fixed
        // when the adapter is created on the first bind.
        if (attachmentList?.getAdapter() == null) {
            // width of one image when three are shown per row
            var availableWidth = (AndroidUtil.getScreenWidth(itemView.context)
                    - DensityConverter.dpToPxRounded(68f)
                    - DensityConverter.dpToPxRounded(29f)
                    - EvaluateResultAdapter.spanSpace * 2)
            availableWidth = availableWidth / 3
            val adapter = ImageGridAdapter(itemView.context, availableWidth, model.attachments)
            attachmentList?.adapter = adapter
        } else {
            // The cast assumes only this holder sets the grid's adapter. A full
            // notifyDataSetChanged is used because the whole list is replaced.
            val adapter = attachmentList?.adapter as ImageGridAdapter
            adapter.attachments = model.attachments
            attachmentList?.adapter?.notifyDataSetChanged()
        }
    }

    companion object

}
