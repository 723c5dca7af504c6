/*
 * Feeds a RecyclerView with the child orders of one FrontOrderMergeVO, one row per child. When
 * there are more than CHILDRENS_NUMBER_PER_FRAME children, a trailing "no more data" footer row
 * follows them. getItemCount and getItemViewType place that footer, and onCreateViewHolder
 * inflates the layout for each view type.
 */
package com.priberix.order.view.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberix.order.R
import com.priberix.order.orderlist.FrontOrderMergeVO
import com.priberix.order.viewholder.SimpleViewHolder

class OrderMergeAdapter(var data: FrontOrderMergeVO?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val CHILDRENS_NUMBER_PER_FRAME = 5

        const val ITEM_TYPE_NORMAL = 10
        const val ITEM_TYPE_NO_MORE = 20
    }

    /**
     * Counted once at construction, so assigning a new data later changes neither size nor the
     * footer flag, and the row count stays that of the first data.
     */
    var size = data?.childOrders?.size ?: 0

    // A "no more data" footer is appended once the children exceed one frame
    var hasNoMoreDataFooter = size > CHILDRENS_NUMBER_PER_FRAME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_NO_MORE) {
            return SimpleViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.order_item_no_more_data,
                            parent, false))
        }
        return OrderMergeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.order_item_merge,
                        parent, false))
    }

    override fun getItemCount(): Int {
        // Example: 7 children give 8 items with the footer last, while 5 children give 5 items and
        // no footer, since the check is strictly greater than 5.
        return if (hasNoMoreDataFooter) {
            size + 1
        } else {
            size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // itemCount includes the footer, so only the last position matches: with 7 children,
        // position 7 is the footer and positions 0 to 6 are child rows.
        return if (hasNoMoreDataFooter && itemCount == position + 1) {
            ITEM_TYPE_NO_MORE
        } else {
            ITEM_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer's SimpleViewHolder fails this check, so the footer position is never used to
        // index childOrders.
        if (holder is OrderMergeViewHolder) {
            val vo = data?.childOrders?.get(position)
            vo?.let {
                holder.tvName?.text = it.title ?: ""
                holder.tvOrderId?.text = "${it.labelDesc ?: ""}:${it.orderId ?: ""}"
                holder.tvAmount?.text = "${it.wareCountDesc} "
                holder.tvDescPay?.text = "${it.payLabelDesc}:"
                holder.tvSumPayable?.text = it.payAmount
            }
        }
    }

    inner class OrderMergeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView?
        var tvOrderId: TextView?
        var tvAmount: TextView?
        var tvDescPay: TextView?
        var tvSumPayable: TextView?

        init {
            tvName = itemView.findViewById(R.id.tv_name)
            tvOrderId = itemView.findViewById(R.id.tv_order_id)
            tvAmount = itemView.findViewById(R.id.tv_amount)
            tvDescPay = itemView.findViewById(R.id.tv_desc_pay_label)
            tvSumPayable = itemView.findViewById(R.id.tv_sum_payable)
        }
    }
}
