/*
 * Lays out a post-evaluation result page as a short outer list of two or three rows. The first row
 * is a header with a description and up to two action buttons, and the next may be an optional
 * award row. The last is either an empty-state row or a row of orders still awaiting evaluation.
 * Callers set the response and orders, and row count and row types are derived from them on each
 * query. The award and order rows host nested RecyclerViews whose adapters are rebuilt on every
 * bind.
 */
package com.wm.priberix.pages.category.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.utils.AndroidUtil
import com.priberix.garouter.navigator.GANavigator
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.OrderWareRateSuccessResponse
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.pages.home.adapter.decoration.SpaceItemDecoration

class OrderEvaluateSuccessAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    companion object {

        const val HEADER_ITEM_TYPE = 100
        const val AWARD_ITEM_TYPE = 200
        const val LIST_ITEM_TYPE = 300
        const val EMPTY_ITEM_TYPE = 400
    }

    fun getContext(): Context {
        return context
    }

    private var mResponse: OrderWareRateSuccessResponse? = null

    fun getResponse(): OrderWareRateSuccessResponse? {
        return mResponse
    }

    /**
     * Only stores the response. getItemCount, getItemViewType and the header's click handlers read
     * it live, so rows change when the RecyclerView next queries them.
     */
    fun setResponse(response: OrderWareRateSuccessResponse?) {
        mResponse = response
    }

    private var mOrders: ArrayList<FrontOrderVO>? = null


    /**
     * Rows are fixed by position. Position 0 is always the header, and position 1 is the award row
     * only when getItemCount returns 3. The last row is the empty state unless the response flags
     * commented orders and mOrders has entries. Example: hints present, isHaveCommentOrder true
     * and 2 orders give header, award, list. No hints and null orders give header, empty.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> {
                HEADER_ITEM_TYPE
            }
            position == 1 && itemCount == 3 -> {
                AWARD_ITEM_TYPE
            }
            (mResponse?.isHaveCommentOrder != true) || mOrders.isNullOrEmpty() -> {
                EMPTY_ITEM_TYPE
            }
            else -> {
                LIST_ITEM_TYPE
            }
        }
    }

    /**
     * Like setResponse, this only swaps the reference, which the list row's nested adapter
     * receives on its next bind.
     */
    fun setOrders(orders: ArrayList<FrontOrderVO>?) {
        this.mOrders = orders
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_ITEM_TYPE -> {
                HeaderViewHolder(inflater?.inflate(R.layout.item_order_evalutation_success_header, parent, false)!!)
            }
            // Award and list rows inflate the same layout, and their holders' init blocks style it
            // differently.
            AWARD_ITEM_TYPE -> {
                AwardViewHolder(inflater?.inflate(R.layout.item_recycler_view, parent, false)!!)
            }
            EMPTY_ITEM_TYPE -> {
                EmptyViewHolder(inflater?.inflate(R.layout.item_order_evalutation_success_empty, parent, false)!!)
            }
            else -> {
                ProductListViewHolder(inflater?.inflate(R.layout.item_recycler_view, parent, false)!!)
            }
        }
    }

    /**
     * Two rows (the header and the empty-or-list row), plus one award row when awardHints has
     * entries. A null response also gives 2.
     */
    override fun getItemCount(): Int {
        return if (mResponse?.awardHints.isNullOrEmpty()) {
            2
        } else {
            3
        }
    }

    /**
     * Nested adapters are created fresh on every bind, so each bind shows the current hints or
     * orders list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind()
        } else if (holder is AwardViewHolder) {
            holder.getRecyclerView()?.apply {
                adapter = AwardHintAdapter(this@OrderEvaluateSuccessAdapter.context, mResponse?.awardHints)
            }
        } else if (holder is EmptyViewHolder) {
            // the empty state has nothing to bind
        } else {
            (holder as ProductListViewHolder).getRecyclerView()?.apply {
                adapter = UnEvaluateOrderAdapter(this@OrderEvaluateSuccessAdapter.context, mOrders)
            }
        }
    }

    /**
     * Click handlers are set once here but read mResponse at click time, so they follow later
     * setResponse calls.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var desTv: TextView? = null
        private var rateTv: TextView? = null
        private var learnTv: TextView? = null

        init {
            desTv = itemView.findViewById(R.id.tv_evaluation_success_des)
            rateTv = itemView.findViewById(R.id.tv_go_see_detail)
            learnTv = itemView.findViewById(R.id.tv_go_any)

            learnTv!!.setOnClickListener {
                // Tracks the click with an empty-string url fallback, then navigates with the raw,
                // possibly null url.
                onElementClick("valuationsuccess_goaround", "评价成功_去逛逛", mResponse?.learnUrl ?: "")
                GANavigator.getInstance().forward(mResponse?.learnUrl)
            }

            rateTv!!.setOnClickListener {
                onElementClick("valuationsuccess_view", "评价成功_查看评价", mResponse?.rateUrl ?: "")
                GANavigator.getInstance().forward(mResponse?.rateUrl)
            }
        }

        fun bind() {

            desTv?.text = mResponse?.wareDetailDesc

            // A title that is null or empty hides its button. The 24dp/7dp padding is reapplied on
            // each bind because the equal-width step below zeroes the horizontal part.
            if (mResponse?.rateTitle.isNullOrEmpty()) {
                rateTv?.visibility = View.GONE
            } else {
                rateTv?.visibility = View.VISIBLE
                rateTv?.text = mResponse?.rateTitle
                rateTv?.setPadding(
                        DensityConverter.dpToPxRounded(24f),
                        DensityConverter.dpToPxRounded(7f),
                        DensityConverter.dpToPxRounded(24f),
                        DensityConverter.dpToPxRounded(7f)
                )
            }
            if (mResponse?.learnTitle.isNullOrEmpty()) {
                learnTv?.visibility = View.GONE
            } else {
                learnTv?.visibility = View.VISIBLE
                learnTv?.text = mResponse?.learnTitle
                learnTv?.setPadding(
                        DensityConverter.dpToPxRounded(24f),
                        DensityConverter.dpToPxRounded(7f),
                        DensityConverter.dpToPxRounded(24f),
                        DensityConverter.dpToPxRounded(7f)
                )
            }

            //如果两个按钮都有的情况需要做处理保持两个宽度一致
            if (learnTv?.visibility == View.VISIBLE && rateTv?.visibility == View.VISIBLE) {
                val width1 = AndroidUtil.getCharacterWidth(context, mResponse?.learnTitle, 13f)
                val width2 = AndroidUtil.getCharacterWidth(context, mResponse?.rateTitle, 13f)
                val width = Math.max(width1, width2) + DensityConverter.dpToPxRounded(24f * 2)
                learnTv?.layoutParams?.width = width
                learnTv?.setPadding(0, DensityConverter.dpToPxRounded(7f), 0, DensityConverter.dpToPxRounded(7f))
                rateTv?.setPadding(0, DensityConverter.dpToPxRounded(7f), 0, DensityConverter.dpToPxRounded(7f))
                rateTv?.layoutParams?.width = width
            }
        }

    }

    inner class AwardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var recyclerView: RecyclerView? = null

        init {
            recyclerView = itemView.findViewById(R.id.recycler_view)
            // Nested scrolling is off, so the inner list does not take part in scrolling
            // separately from the outer one.
            recyclerView?.isNestedScrollingEnabled = false
            recyclerView?.setBackgroundResource(R.drawable.common_shape_white_corner_8)
        }

        fun getRecyclerView(): RecyclerView? {
            return recyclerView
        }
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ProductListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var recyclerView: RecyclerView? = null

        init {
            recyclerView = itemView.findViewById(R.id.recycler_view)
            recyclerView?.isNestedScrollingEnabled = false
            // The background is cleared here, unlike the award row's white card. The 12dp spacing
            // decoration is added only in init, since adding it on bind would stack one more
            // decoration per rebind.
            recyclerView?.background = null
            recyclerView?.addItemDecoration(SpaceItemDecoration(DensityConverter.dpToPxRounded(12f)))
        }

        fun getRecyclerView(): RecyclerView? {
            return recyclerView
        }
    }

}
