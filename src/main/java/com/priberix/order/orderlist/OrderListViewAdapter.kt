package com.priberix.order.orderlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priberix.order.R
import com.priberix.order.viewholder.SimpleViewHolder
import com.wm.priberix.business.dto.my.order.OrderListBean

/**
 * 订单列表适配器：the rows of [OrderListView]. An order (itemType 0) is drawn by [OrderForAddressItem];
 * the list's footer rows share orderlist_footer: 1 loading more, 2 the three-month button (its tap goes
 * to the click listener), 3 the mark where the three-month orders start, 4 no more orders.
 */
class OrderListViewAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The time the rows were taken at: the rows' pay count-downs run from it. */
    private var dataTime = 0L

    var dataSource: OrderListBean? = null
        set(value) {
            field = value
            dataTime = System.currentTimeMillis()
        }

    private var clickListener: ((View, Int) -> Unit)? = null

    fun setClickListener(listener: (View, Int) -> Unit) {
        clickListener = listener
    }

    override fun getItemViewType(position: Int): Int = dataSource?.orderList?.get(position)?.itemType ?: 0

    override fun getItemCount(): Int = dataSource?.orderList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val item = OrderForAddressItem(context)
            item.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return SimpleViewHolder(item)
        }
        return SimpleViewHolder(LayoutInflater.from(context).inflate(R.layout.orderlist_footer, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataSource?.orderList?.get(position)
        val view = holder.itemView
        if (view is OrderForAddressItem) {
            view.fillData(item, dataTime, position)
            return
        }
        val type = item?.itemType ?: 4
        view.findViewById<View>(R.id.loadMoreLayout).visibility = if (type == 1) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.showTMLayout).visibility = if (type == 2) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.noMoreLayout).visibility = if (type == 4) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.showTMLayout).setOnClickListener { clickListener?.invoke(it, holder.adapterPosition) }
    }
}
