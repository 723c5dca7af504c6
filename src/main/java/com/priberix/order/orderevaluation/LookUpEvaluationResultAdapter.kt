/*
 * Lists an order's evaluation results, choosing a delivery or ware row layout for each
 * OrderWareRateDetail from its isWare flag. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder either passes the detail to the delivery
 * holder or fills the ware holder's nested list. That nested list uses a
 * LookUpWareEvaluationAdapter over the detail's wareRates. Assigning data does not notify the
 * adapter itself.
 */
package com.priberix.order.orderevaluation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priberix.order.R
import com.wm.priberix.business.dto.evalute.OrderWareRateDetail
import com.dranevia.tool.density.DensityConverter

/**
 * 类描述：订单评价 adapter
 */

class LookUpEvaluationResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 评价列表数据
    var data: List<OrderWareRateDetail>? = null


    /**
     * Both are set from the parent in onCreateViewHolder, so they are null until the first holder
     * is created.
     */
    private var context: Context? = null
    private var layoutInflater: LayoutInflater? = null

    companion object {
        var IMG_GRID_SPAN = DensityConverter.dpToPxRounded(4f)
        const val TYPE_EVALUATE_DELIVERTY = 100
        const val TYPE_EVALUATE_WARE = 200
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        context = parent.context
        layoutInflater = LayoutInflater.from(context)
        // Any view type other than TYPE_EVALUATE_WARE gets the delivery layout.
        return when (i) {
            TYPE_EVALUATE_WARE -> {
                WareEvaluationResultViewHolder(layoutInflater!!.inflate(R.layout.order_item_look_up_evaluation_result_ware, parent, false))
            }
            else -> {
                DeliveryEvaluationResultViewHolder(layoutInflater!!.inflate(R.layout.order_item_look_up_evaluation_result_delivery, parent, false))
            }

        }
    }

    override fun getItemCount(): Int {
        return if (data == null) {
            0
        } else data!!.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // This local shadows the property and is null when the list is null.
        val data = data?.get(i)

        if (holder is DeliveryEvaluationResultViewHolder) {
            holder.setData(data)
        } else if (holder is WareEvaluationResultViewHolder) {
            // Each ware holder builds its nested adapter on its first bind; later binds swap in
            // an adapter for the current item's ware rates.
            if (holder.wareEvaluateRv?.adapter == null) {
                holder.wareEvaluateRv?.adapter = LookUpWareEvaluationAdapter(data?.wareRates)
            } else {
                // With false, existing views are kept rather than removed and recycled; the new
                // adapter is of the same class.
                holder.wareEvaluateRv?.swapAdapter(LookUpWareEvaluationAdapter(data?.wareRates), false)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Only an explicit true picks the ware layout; a null or false isWare falls through to
            // delivery.
            data!![position]?.isWare == true -> TYPE_EVALUATE_WARE

            else -> TYPE_EVALUATE_DELIVERTY
        }

    }

    // 商品评价的 viewholder
    inner class WareEvaluationResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable if the layout lacks recycler_view; every use is null-safe.
         */
        var wareEvaluateRv: RecyclerView? = itemView.findViewById(R.id.recycler_view)


        init {
            // Stops the inner list from taking nested scroll events, so scrolling goes to the
            // outer list.
            wareEvaluateRv?.isNestedScrollingEnabled = false
        }
    }


}
