/*
 * Shows rate details as two kinds of rows. getItemViewType picks WARE or ORDER from each detail's
 * isWare flag. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Ware details become a row holding a nested list of ware rates. Other details become a
 * RateDetailViewHolder row. rateDetails is assigned from outside, and a null list gives zero rows.
 */
package com.wm.priberix.pages.category.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.OrderWareRateDetail
import com.wm.priberix.pages.category.viewholder.RateDetailViewHolder

/**
 * 评价列表Adapter
 * @ClassName: EvaluateResultAdapter
 */
class EvaluateResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    private var inflater: LayoutInflater? = null
    var rateDetails: List<OrderWareRateDetail>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Context and inflater come from the parent on each call because the adapter takes no
        // constructor arguments.
        context = parent.context
        inflater = LayoutInflater.from(context)
        // getItemViewType returns only WARE or ORDER, so every type other than WARE gets the
        // delivery layout.
        if (viewType == 200) {
            return WareListViewHolder(inflater!!.inflate(R.layout.item_look_up_evaluation_result_ware, parent, false))
        }
        return RateDetailViewHolder(inflater!!.inflate(R.layout.item_look_up_evaluation_result_delivery, parent, false))
    }

    override fun getItemCount(): Int {
        return rateDetails?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = rateDetails?.get(i)
        if (holder is RateDetailViewHolder) {
            holder.bind(item)
        } else if (holder is WareListViewHolder) {
            val recyclerView = holder.recyclerView
            if (recyclerView != null) {
                // The inner adapter is created on the first bind of this holder. Later binds swap
                // in an adapter for the current item's ware rates.
                if (recyclerView.adapter == null) {
                    recyclerView.adapter = WareRateAdapter(item?.wareRates)
                } else {
                    // Passing false keeps the nested list's current views for reuse, since every
                    // WareRateAdapter builds the same holder type.
                    recyclerView.swapAdapter(WareRateAdapter(item?.wareRates), false)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The !! holds because getItemCount is 0 while rateDetails is null, so no position is
        // requested then.
        val detail = rateDetails!![position]
        return if (detail.isWare) WARE else ORDER
    }

    inner class WareListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView? = itemView.findViewById(R.id.recycler_view)
        init {
            // Nested scrolling is turned off so the inner list does not scroll by itself inside
            // the outer list.
            recyclerView?.isNestedScrollingEnabled = false
        }
    }

    companion object {
        const val WARE = 200
        const val ORDER = 100
        var spanSpace = DensityConverter.dpToPxRounded(4f)
    }
}
