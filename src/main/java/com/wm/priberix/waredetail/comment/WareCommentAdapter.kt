/*
 * Turns a list of product reviews into recycler rows. Each row shows an avatar, phone, status,
 * date, stars, tag chips, review text, any shop reply with its title styled and an image grid. The
 * rows are built in onBindViewHolder. Setter flags are read only at bind time and none of the
 * setters notify the adapter, so callers must set them before binding or refresh rows themselves.
 * Reply fold state lives in one position-keyed SparseBooleanArray, which every row's expandable
 * view shares, so it survives when holders are recycled.
 */
package com.wm.priberix.waredetail.comment

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.priberix.android.INoConfuse
import com.priberix.media.picker.image.extend.imagePreview
import com.priberix.media.picker.model.GAMediaModel
import com.priberix.media.picker.model.SimpleImageModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.iteration.ListIteration
import com.dranevia.tool.math.IntMath
import com.dranevia.tool.screen.ScreenHelper
import com.dranevia.tool.string.StringUtil2
import com.dranevia.ui.flowview.impl.FlowView
import com.dranevia.ui.ninegridview.NineGridLoadFrame
import com.dranevia.ui.ninegridview.NineItem
import com.dranevia.ui.ninegridview.impl.NineGridAdapter
import com.dranevia.ui.ninegridview.impl.NineGridImpl
import com.dranevia.ui.ninegridview.impl.NineGridView
import com.dranevia.ui.widget.RippleImageView
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.WareRateListVO
import com.wm.priberix.dealpicture.transform.CircleBorderTransform
import com.wm.priberix.dealpicture.transform.RoundedCornerTransform

/**
 * 评论item适配器
 */

class WareCommentAdapter(private val context: Context, private var modelList: List<WareRateListVO.WareRateVO>, val sku: String) :
    RecyclerView.Adapter<WareCommentAdapter.WareCommentViewHolder>() {

    /**
     * Label for the link on the last row. While it is null the link stays hidden, and the plain
     * last-message text shows when showLastMessage is set.
     */
    private var foldText: String? = null
    /**
     * Only row 0 reads this flag. True shows the notice block there; false shows the chooseSplit
     * divider instead.
     */
    private var showNotice = false
    private var showLastMessage = false
    private val maxLines = 2
    /**
     * Not read while binding. It is only passed on to the folded-reviews page when the last-row
     * link is clicked.
     */
    private var expandState = 1
    
    // 存储回复内容的展开状态
    private val expandedStates = SparseBooleanArray()

    fun setFoldText(text: String?) {
        this.foldText = text
    }

    fun setShowNotice(show: Boolean) {
        this.showNotice = show
    }

    fun getExpandState(): Int {
        return expandState
    }

    fun setExpandState(expandState: Int) {
        this.expandState = expandState
    }

    fun setShowLastMessage(show: Boolean) {
        this.showLastMessage = show
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WareCommentViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_ware_evaluate_layout, parent, false)
        return WareCommentViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Every optional view is first set GONE and then shown only when needed. A recycled holder
     * still carries the last row's visibility, so skipping a reset would leak a notice, fold link
     * or grid into another review.
     */
    override fun onBindViewHolder(holder: WareCommentViewHolder, position: Int) {
        val vo = modelList[position]
        Glide.with(context).load(vo.userImage)
            .placeholder(R.drawable.icon_avater)
            .error(R.drawable.icon_avater)
            .apply(RequestOptions.bitmapTransform(CircleBorderTransform(1f, Color.parseColor("#e5e5e5"))))
            .into(holder.avatar)
        holder.mobile.text = vo.userPhone
        holder.checkPic?.visibility = View.GONE
        val msg = vo.statusDesc
        // The status label shows only when statusDesc is not empty. The safe call skips the label
        // when the layout has no such view.
        if (StringUtil2.isNotEmpty(msg)) {
            holder.checkPic?.visibility = View.VISIBLE
            holder.checkPic?.text = msg
        }

        holder.time.text = vo.date
        //五角星
        holder.ratingBar.removeAllViews()
        // Stars are rebuilt on each bind. One 14dp star with a 4dp right margin is added for each
        // index that forEachIndex visits for vo.score.
        val wPx = DensityConverter.dpToPxRounded(14)
        val hPx = DensityConverter.dpToPxRounded(14)
        val lp = LinearLayout.LayoutParams(wPx, hPx)
        ListIteration.forEachIndex(vo.score) {
            val iv = ImageView(context)
            iv.setBackgroundResource(R.drawable.waredetail_evaluate_red_star_icon)
            lp.rightMargin = DensityConverter.dpToPxRounded(4)
            holder.ratingBar.addView(iv, lp)
        }
        //标签
        if (!TextUtils.isEmpty(vo.tags)) {
            holder.tagView.visibility = View.VISIBLE
            renderTags(context, holder.tagView, vo.tags.split("\\|".toRegex()).toTypedArray())
        } else {
            holder.tagView.visibility = View.GONE
        }
        //评价内容
        if (!TextUtils.isEmpty(vo.content)) {
            holder.evaluateText.visibility = View.VISIBLE
            holder.evaluateText.text = vo.content
        } else {
            holder.evaluateText.visibility = View.GONE
        }
        holder.repayLayout.visibility = View.GONE
        // A reply shows only when its content is non-empty. A title with no content shows nothing.
        if(vo.wareReplyVO != null && !TextUtils.isEmpty(vo.wareReplyVO.content)){
            /**
             * 有回复标题时，高亮标题
             */
            if(!TextUtils.isEmpty(vo.wareReplyVO.title)){
                /***
                 * 整体字符串
                 */
                val str = vo.wareReplyVO.title + vo.wareReplyVO.content
                // The span covers only the title prefix. With title "Reply:" (6 chars) and content
                // "Thanks", the style covers indices 0 to 6 of the 12-char string.
                val replyStr = SpannableString(str)
                /***
                 * 标题部分
                 */
                replyStr.setSpan(
                    TextAppearanceSpan(context, R.style.ware_evaluate_replay),
                    0, vo.wareReplyVO.title.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                // The shared state map and position let the expandable view read and store this
                // row's fold state.
                holder.repayLayout.setText(replyStr,  expandedStates, position)
            }else{
                holder.repayLayout.setText(vo.wareReplyVO.content,  expandedStates, position)
            }
            holder.repayLayout.visibility = View.VISIBLE
        } else {
            holder.repayLayout.visibility = View.GONE
        }
        holder.noticeLayout.visibility = View.GONE
        holder.chooseSplit.visibility = View.GONE

        // Row 0 always gets the top line plus either the notice block or the divider, never both.
        if (position == 0) {
            holder.topLine.visibility = View.VISIBLE
            if (showNotice) {
                holder.noticeLayout.visibility = View.VISIBLE
            } else {
                holder.chooseSplit.visibility = View.VISIBLE
            }
        } else {
            holder.topLine.visibility = View.GONE
        }

        holder.forwardToDeepPage.visibility = View.GONE
        holder.lastMessage.visibility = View.GONE
        holder.bottomLine.visibility = View.GONE
        // On the last row with showLastMessage set, a non-null foldText swaps the plain last
        // message for the fold link and bottom line.
        if (position == modelList.size - 1 && showLastMessage) {
            holder.lastMessage.visibility = View.VISIBLE
            if (foldText != null) {
                holder.forwardToDeepPage.visibility = View.VISIBLE
                holder.lastMessage.visibility = View.GONE
                holder.bottomLine.visibility = View.VISIBLE
                holder.foldWareText.text = foldText
                // The listener is set on each last-row bind. On recycled rows it stays attached
                // but hidden, since the link is set GONE above.
                holder.forwardToDeepPage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        // Opens the evaluation list page with this adapter's sku, true, a fixed
                        // Chinese label and the current expandState.
                        DMWareEvaluationListPage.forwardToPageWithOptions(sku, true, "被折叠评价", expandState)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
        }
        holder.nineGridView.visibility = View.GONE

        // Null and empty attachment lists both leave the grid hidden.
        vo.attachments?.let {
            if (it.isNotEmpty()) {
                holder.nineGridView.visibility = View.VISIBLE
                holder.nineGridView.setLoadFrame(NineLoadFrameImpl())
                // Cell width comes from the screen width less 16px. For example, a 1080px screen
                // passes 1064 to divideByThree.
                val itemWidth = IntMath.divideByThree(ScreenHelper.getScreenWidth(context) - 16)
                holder.nineGridView.nineGridConfig = NineGridImpl(itemWidth = itemWidth)
                val picList = mutableListOf<IWarePicModel>()
                for (path in it) {
                    picList.add(NineItemModel(path))
                }
                // The grid limit is lines times cells per line, e.g. 3 × 3 = 9, and is handed to
                // the adapter with the full picture list.
                val maxSize = holder.nineGridView.nineGridConfig.maxLine * holder.nineGridView.nineGridConfig.perLineCount
                holder.nineGridView.adapter = NineGridAdapter(context, picList, maxSize)
                // The preview opens at the tapped index over a copy of the same picture list.
                holder.nineGridView.setOnItemClickListener { view, item, position ->
                    context.imagePreview(position!!, picList.toMutableList() as ArrayList<GAMediaModel>)
                }
            }
        }
    }

    /**
     * Chip views are rebuilt each call, so old chips are removed first and repeated binds never
     * stack tags.
     */
    private fun renderTags(context: Context, flowView: FlowView, ss: Array<String>) {
        if (flowView.childCount != 0) {
            flowView.removeAllViews()
        }
        val paddingH = DensityConverter.dpToPxRounded(4)
        val paddingV = DensityConverter.dpToPxRounded(10)
        // All chips share one params object: 10dp top and right margins, none left or bottom.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, DensityConverter.dpToPxRounded(10), DensityConverter.dpToPxRounded(10), DensityConverter.dpToPxRounded(0))
        ss.forEach { s ->
            val tagView = TextView(context)
            tagView.minWidth = DensityConverter.dpToPxRounded(70)
            tagView.text = s
            tagView.tag = "0"
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            tagView.setTextColor(Color.parseColor("#666666"))
            tagView.gravity = Gravity.CENTER
            // setPadding takes left, top, right, bottom, so chips get 10dp sides and 4dp top and
            // bottom despite the variable names.
            tagView.setPadding(paddingV, paddingH, paddingV, paddingH)
            tagView.setBackgroundResource(R.drawable.ware_evaluate_tag_normal)
            flowView.addView(tagView, params)
        }
    }

    /**
     * Image loader for the grid. It draws each path with Glide into the cell with 4dp rounded
     * corners.
     */
    class NineLoadFrameImpl : NineGridLoadFrame {
        override fun displayImage(context: Context, path: String, imageView: RippleImageView) {
            Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(RoundedCornerTransform(DensityConverter.dpToPx(4)))).into(imageView)
        }
    }

    /**
     * Looks up each row view once per holder, so binding does no more lookups.
     */
    class WareCommentViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val topLine: View = item.findViewById(R.id.vTopLine)
        val avatar: RippleImageView = item.findViewById(R.id.imgCivAvater)
        val mobile: TextView = item.findViewById(R.id.tvMobile)
        val time: TextView = item.findViewById(R.id.tvTime)
        val ratingBar: LinearLayout = item.findViewById(R.id.ratingBar)
        val tagView: FlowView = item.findViewById(R.id.tagEvaluateView)
        val evaluateText: TextView = item.findViewById(R.id.tvEvalaute)
        val chooseSplit: TextView = item.findViewById(R.id.chooseSplit)
        private val bottomStub: View = item.findViewById(R.id.vBottomStub)
        val forwardToDeepPage: LinearLayout = item.findViewById(R.id.forwardToDeepPage)
        val foldWareText: TextView = item.findViewById(R.id.foldWareTv)
        val nineGridView: NineGridView = item.findViewById(R.id.nineGridViewItem)
        val noticeLayout: LinearLayout = item.findViewById(R.id.noticeEvaluateLayout)
        /**
         * Nullable because findViewById returns null when the layout lacks this id; binding uses
         * safe calls on it.
         */
        val checkPic: TextView? = item.findViewById(R.id.checkPicEvaluate)
        val bottomLine: View = item.findViewById(R.id.bottomLine)
        val lastMessage: TextView = item.findViewById(R.id.lastMessage)
        val repayLayout: CommentExpandableTextView = item.findViewById(R.id.repayRelativeLayout)
        private val expandableText: TextView = item.findViewById(R.id.expandable_text)
        private val expandCollapse: TextView = item.findViewById(R.id.expand_collapse)
    }

    /**
     * Bundles the grid item, preview and image model interfaces so one object can feed both the
     * nine grid and the preview.
     */
    interface IWarePicModel : INoConfuse, GAMediaModel, SimpleImageModel, NineItem

    /**
     * Wraps one attachment path. getImagePath and getPath return the same field, so setImagePath
     * changes both.
     */
    class NineItemModel(imagePath: String) : IWarePicModel {

        private var imagePath = imagePath

        fun getImagePath(): String {
            return imagePath
        }

        fun setImagePath(imagePath: String) {
            this.imagePath = imagePath
        }

        override fun getPath(): String {
            return imagePath
        }

    }
}
