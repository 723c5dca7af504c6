/*
 * Binds a list of product review records into recycled RecyclerView rows. Each row shows an
 * avatar, phone, review status, date, a star row, tag chips, review text, a merchant reply and a
 * photo grid. onCreateViewHolder inflates one item layout, and the view holder looks up every
 * child view once. onBindViewHolder then resets those views and fills them for the given position.
 * The adapter-level flags and sku are read only while binding, where they decide the first row's
 * header and the last row's footer link. Photo paths are wrapped in NineItemModel so that one list
 * feeds both the nine-grid adapter and the image preview.
 */
package com.priberix.waredetail.comment

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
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
import com.priberix.R
import com.priberix.framework.other.INoConfuse
import com.priberix.framework.utils.ResUtils
import com.priberix.media.picker.image.extend.imagePreview
import com.priberix.media.picker.model.GAMediaModel
import com.priberix.media.picker.model.SimpleImageModel
import com.priberix.waredetail.glidetransform.CircleBorderTransform
import com.priberix.waredetail.glidetransform.GlideRoundCenterCropTransform
import com.wm.priberix.waredetail.comment.CommentExpandableTextView
import com.wm.priberix.waredetail.comment.DMWareEvaluationListPage
import com.wm.priberix.business.dto.evalute.WareRateListVO
import com.dranevia.tool.density.dp
import com.dranevia.tool.density.dpFloat
import com.dranevia.tool.iteration.forEachIndex as iOrgEach
import com.dranevia.tool.density.dpToPxRounded as dp2px
import com.dranevia.tool.screen.screenWidthDp
import com.dranevia.tool.string.isNotEmpty as notEmpty
import com.dranevia.ui.flowview.impl.FlowView
import com.dranevia.ui.ninegridview.NineGridLoadFrame
import com.dranevia.ui.ninegridview.NineItem
import com.dranevia.ui.ninegridview.impl.NineGridAdapter
import com.dranevia.ui.ninegridview.impl.NineGridImpl
import com.dranevia.ui.ninegridview.impl.NineGridView
import com.dranevia.ui.widget.RippleImageView

/**
 * modelList and sku are public vars that getItemCount and binding read directly, so replacing them
 * changes only rows bound afterwards.
 */
class WareCommentAdapter(
    private val mContext: Context,
    var modelList: List<WareRateListVO.WareRateVO>,
    var sku: String
) :
    RecyclerView.Adapter<WareCommentAdapter.WareCommentViewHolder>() {
    /**
     * When true, the first row shows the grey notice area instead of the plain split line.
     */
    var isFolded: Boolean = false
    /**
     * Together with the row position, decides whether the last row gets the end-of-list footer.
     */
    var isLastPage: Boolean = false
    /**
     * When non-null, this switches the last row's footer to a tappable link showing this text.
     */
    var foldDesc: String? = null
    /**
     * Passed unchanged to the folded-reviews page when the footer link is tapped.
     */
    var scoreOption: Int = 1

    /**
     * 内容的行数
     */
    private var mContentLineCount: Int = 0

    /**
     * 内容默认展示的行数
     */
    private val EVALUATE_CONTENT_DEFAULT_LINE = 2

    /**
     * 存储用户的展开状态
     */
    private val mCollapsedStatus = SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WareCommentViewHolder {
        val convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.waredetail_layout_item_ware_evaluate, parent, false)
        return WareCommentViewHolder(convertView)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Each optional view is first set to a default, usually GONE, before the data decides its
     * state, because a recycled holder still carries the previous row's visibility and content.
     */
    override fun onBindViewHolder(holder: WareCommentViewHolder, position: Int) {

        val data = modelList[position]
        holder.rippleView.setImageDrawable(
            ResUtils.getDrawableResById(
                mContext,
                R.drawable.common_ic_arrow_right_order
            )
        )
            //加载头像
        Glide.with(mContext).load(data.userImage).placeholder(R.drawable.common_ic_avater)
            .error(R.drawable.common_ic_avater).apply(
                RequestOptions.bitmapTransform(
                    CircleBorderTransform(
                        1.0f, Color.parseColor("#e5e5e5")
                    )
                )
            ).into(holder.imgCivAvater)
        //加载手机号
        holder.tvMobile.text = data.userPhone

        //第一次设置隐藏
        holder.checkPicEvaluate?.let { it.visibility = View.GONE }
        /*是否需要审核*/
        val statusDesc = data.statusDesc
        // The status label shows only for a non-empty statusDesc, and it was hidden just above, so
        // rows without a status never show a stale label.
        if (notEmpty(statusDesc)) {
            holder.checkPicEvaluate?.let { it.visibility = View.VISIBLE }
            holder.checkPicEvaluate?.let { it.text = statusDesc }
        }

        //加载时间
        holder.tvTime.text = data.date
        //加载评分星
        holder.ratingBar.removeAllViews()

        // One star image is added per iteration over data.score. All stars share the same 14dp
        // square params with a 4dp right margin. The removeAllViews call above keeps stars from
        // piling up across rebinds.
        var width = 14.dp
        var height = 14.dp
        var params = LinearLayout.LayoutParams(width, height)

        data.score.iOrgEach { index ->
            val child = ImageView(mContext)
            child.setBackgroundResource(R.drawable.waredetail_ic_evaluate_red_star_icon)
            params.rightMargin = 4.dp
            holder.ratingBar.addView(child, params)
        }

        //加载标签列表
        if (!TextUtils.isEmpty(data.tags)) {
            holder.tagEvaluateView.visibility =
                View.VISIBLE

            // Splits on a literal pipe, escaped because the pattern is a regex; "fresh|fast" gives
            // the two chips "fresh" and "fast".
            val array: Array<String> = data.tags?.split("\\|".toRegex())!!.toTypedArray()
            addTagListLayout(mContext, holder.tagEvaluateView, array)
        } else {
            holder.tagEvaluateView.visibility = View.GONE
        }

        //加载评价文字内容
        if (!TextUtils.isEmpty(data.content)) {
            holder.tvEvalaute.visibility = View.VISIBLE
            holder.tvEvalaute.text = data.content
        } else {
            holder.tvEvalaute.visibility = View.GONE
        }

        //加载回复内容
        holder.repayRelativeLayout.visibility = View.GONE
        // The reply section appears only when the reply has content. A title, if present, is
        // prepended to the content and styled.
        if (data.wareReplyVO != null && !TextUtils.isEmpty(data.wareReplyVO.content)) {
            if (!TextUtils.isEmpty(data.wareReplyVO.title)) {
                val previewText = data.wareReplyVO.title + data.wareReplyVO.content
                val hasTitle = SpannableString(previewText)
                // The span covers exactly title.length characters from index 0. For example, title
                // "Seller:" (7 chars) followed by the content styles only indices 0 to 6.
                hasTitle.setSpan(
                    TextAppearanceSpan(mContext, R.style.ware_evaluate_replay),
                    0,
                    data.wareReplyVO.title.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The adapter-wide mCollapsedStatus and the row position go along with the text,
                // so the per-row expand state is held by the adapter rather than by the recycled
                // holder.
                holder.repayRelativeLayout.setText(hasTitle, mCollapsedStatus, position)
            } else {
                holder.repayRelativeLayout.setText(
                    data.wareReplyVO.content,
                    mCollapsedStatus,
                    position
                )
            }
            holder.repayRelativeLayout.visibility = View.VISIBLE
        } else {
            holder.repayRelativeLayout.visibility = View.GONE
        }

        // 初始化控件的可见性
        //分割线区域，第一条显示为灰色区域区分
        holder.noticeEvaluateLayout.visibility = View.GONE
        //分割线
        holder.chooseSplit.visibility = View.GONE

        // Only the first row shows the top separator, plus either the grey notice area when folded
        // or the split line otherwise.
        if (position == 0) {
            holder.vTopLine.visibility = View.VISIBLE
            if (isFolded) {
                holder.noticeEvaluateLayout.visibility = View.VISIBLE
            } else {
                holder.chooseSplit.visibility = View.VISIBLE//分割线
            }
        } else {
            holder.vTopLine.visibility = View.GONE//隐藏分割区域
        }

        // Holders are recycled, so these views are reset to GONE on every bind before the last-row
        // check may show some of them.
        holder.forwardToDeepPage.visibility = View.GONE
        holder.lastMessage.visibility = View.GONE
        holder.bottomLine.visibility = View.GONE

        // The footer appears only on the final row of the final page. When foldDesc is set, the
        // plain last message is hidden again and replaced by the link and the bottom line.
        if (position == modelList.size - 1 && isLastPage) {
            holder.lastMessage.visibility = View.VISIBLE

            if (foldDesc != null) {
                holder.forwardToDeepPage.visibility = View.VISIBLE
                holder.lastMessage.visibility = View.GONE
                holder.bottomLine.visibility = View.VISIBLE
                holder.foldWareTv.text = foldDesc

                // The listener is attached on each such bind, and the view stays GONE on other
                // rows, so it can only be tapped where it is shown.
                holder.forwardToDeepPage.setOnClickListener {
                    DMWareEvaluationListPage.forwardToPageWithOptions(sku, true, "被折叠评价", scoreOption)
                }
            }
        }

        //加载图片区域
        holder.nineGridViewItem.visibility = View.GONE
        // The grid is shown only for a non-empty attachments list; a null or empty list leaves it
        // hidden after the reset above.
        val picFiles = data.attachments
        if (null != picFiles && picFiles.size > 0) {
            holder.nineGridViewItem.visibility = View.VISIBLE
            holder.nineGridViewItem.loadFrame = NineLoadFrameImpl()
            // The grid width is the screen width minus 16dp, converted to pixels; on a 360dp-wide
            // screen the grid gets 344dp worth of pixels.
            val width =
                dp2px(screenWidthDp(mContext) - 16)
            holder.nineGridViewItem.nineGridConfig = NineGridImpl(width = width)
            val list = ArrayList<NineItemModel>()
            picFiles.forEach {
                list.add(NineItemModel(it))
            }
            // The capacity given to the adapter is maxLine × perLineCount of the config just set;
            // for example, 3 lines of 3 gives 9.
            holder.nineGridViewItem.setAdapter(
                NineGridAdapter(
                    mContext, list, holder.nineGridViewItem.nineGridConfig
                        .maxLine * holder.nineGridViewItem.nineGridConfig.perLineCount
                )
            )

            // Here position is the tapped image's index within the grid, which shadows the row
            // position. The same NineItemModel list, typed as GAMediaModel, is handed to the
            // preview.
            holder.nineGridViewItem.setOnItemClickListener { _, _, position ->
                mContext.imagePreview(position!!, list.toMutableList() as ArrayList<GAMediaModel>)
            }
        }
    }

    /*
     * 更新内容高度
     */
    private fun updateContentHeight(
        isExpand: Boolean,
        tvEvaluateContent: TextView,
        ivExpandContent: TextView
    ) {
        // Sets maxLines and also an explicit height of lines × lineHeight; 2 default lines at a
        // 20px line height give 40px. The collapsed state shows the toggle text, and the expanded
        // state hides it.
        val newContentHeight = if (isExpand) {
            ivExpandContent.visibility = View.GONE
            tvEvaluateContent.setMaxLines(mContentLineCount)
            mContentLineCount * tvEvaluateContent.lineHeight
        } else {
            ivExpandContent.visibility = View.VISIBLE
            ivExpandContent.text = "展开"
            tvEvaluateContent.setMaxLines(EVALUATE_CONTENT_DEFAULT_LINE)
            EVALUATE_CONTENT_DEFAULT_LINE * tvEvaluateContent.getLineHeight()
        }
        // The layout params are reassigned so that the view requests a new layout with the changed
        // height.
        val params = tvEvaluateContent.layoutParams
        params.height = newContentHeight
        tvEvaluateContent.layoutParams = params
    }

    /**
     * Looks up every child view once, at creation, so binding does not repeat findViewById for
     * each row.
     */
    class WareCommentViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        //分割线
        val vTopLine: View = item.findViewById(R.id.vTopLine)

        //头像
        val imgCivAvater: RippleImageView = item.findViewById(R.id.imgCivAvater)

        //手机号
        val tvMobile: TextView = item.findViewById(R.id.tvMobile)

        //时间
        val tvTime: TextView = item.findViewById(R.id.tvTime)

        //评分星
        val ratingBar: LinearLayout = item.findViewById(R.id.ratingBar)

        //标签区域
        val tagEvaluateView: FlowView = item.findViewById(R.id.tagEvaluateView)

        //评价内容
        val tvEvalaute: TextView = item.findViewById(R.id.tvEvalaute)

        //分割线
        val chooseSplit: TextView = item.findViewById(R.id.chooseSplit)

        val vBottomStub: View = item.findViewById(R.id.vBottomStub)

        //更多按钮
        val forwardToDeepPage: LinearLayout = item.findViewById(R.id.forwardToDeepPage)

        //更多文字
        val foldWareTv: TextView = item.findViewById(R.id.foldWareTv)

        //评价图
        val nineGridViewItem: NineGridView = item.findViewById(R.id.nineGridViewItem)

        //灰色区域
        val noticeEvaluateLayout: LinearLayout = item.findViewById(R.id.noticeEvaluateLayout)

        //需要审核
        val checkPicEvaluate: TextView = item.findViewById(R.id.checkPicEvaluate)

        //更多下的黑线
        val bottomLine: View = item.findViewById(R.id.bottomLine)

        val lastMessage: TextView = item.findViewById(R.id.lastMessage)

        //回复内容
        val repayRelativeLayout: CommentExpandableTextView =
            item.findViewById(R.id.repayRelativeLayout)

        val expandable_text: TextView = item.findViewById(R.id.expandable_text)

        /**
         * Declared nullable, so a layout without this id leaves the field null instead of failing
         * here.
         */
        val expand_collapse: TextView? = item.findViewById(R.id.expand_collapse)

        val rippleView: RippleImageView = item.findViewById(R.id.rippleView)

    }

    /**
     * 添加标签
     */
    private fun addTagListLayout(context: Context, flowView: FlowView, tagList: Array<String>) {
        // Existing chips are removed first because the flow view belongs to a recycled holder that
        // may hold another row's tags.
        val childCount = flowView.childCount
        if (childCount != 0) {
            flowView.removeAllViews()
        }
        val dip4 = 4.dp
        val dip10 = 10.dp
        // One params object with 10dp top and right margins is shared by every chip added below.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 10.dp, 10.dp, 0.dp)
        for (s in tagList) {
            val view = TextView(context)
            // Each chip is at least 70dp wide, with 12dp text and 10dp/4dp horizontal/vertical
            // padding, so short tags keep a uniform size.
            view.minWidth = 70.dp
            view.text = s
            view.tag = "0"
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            view.setTextColor(Color.parseColor("#666666"))
            view.gravity = Gravity.CENTER
            view.setPadding(dip10, dip4, dip10, dip4)
            view.setBackgroundResource(R.drawable.waredetail_shape_evaluate_tag_normal)
            flowView.addView(view, params)
        }
    }

    /**
     * Mutable wrapper around a single image path; getPath and setPath expose imagePath to the grid
     * and preview interfaces.
     */
    class NineItemModel(var imagePath: String) :
        IWarePicModel {

        override fun getPath(): String = imagePath

        override fun setPath(path: String) {
            imagePath = path
        }
    }

    /**
     * Combines the grid, preview and simple-image interfaces so that one item type satisfies the
     * grid adapter and the image preview.
     */
    interface IWarePicModel : INoConfuse, GAMediaModel, SimpleImageModel, NineItem

    /**
     * 九宫格内容控件加载图像帧
     */
    class NineLoadFrameImpl : NineGridLoadFrame {
        /**
         * Called by the grid for each cell; loads the path with a center crop and 4dp rounded
         * corners.
         */
        override fun displayImage(
            context: Context,
            path: String,
            imageView: RippleImageView
        ) {
            Glide.with(context)
                .load(path).apply(
                    RequestOptions.bitmapTransform(GlideRoundCenterCropTransform(4.dpFloat))
                )
                .into(imageView)
        }
    }
}
