/*
 * Builds the order evaluation list from orderInfo, with one row per order rate model. Each row
 * shows its title and either a nested ware list or a delivery rating view. Rows whose typeCode is
 * "order_ware" show the ware list, backed by an OrderEvaluateWareAdapter. All other rows,
 * including a null model, show the delivery view with the shop name and logo. The same
 * rewardListener goes to both the ware adapters and the delivery views. orderInfo is only read
 * when rows are counted and bound.
 */
package com.wm.priberix.pages.category.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.InitOrderAndWareStarsResponse
import com.wm.priberix.business.dto.evalute.OrderRateModel
import com.wm.priberix.pages.category.evalute.OrderEvaluateCallback
import com.wm.priberix.pages.category.evalute.view.OrderEvaluateItemForDeliveryService

/**
 * @ClassName: OrderEvaluateAdapter
 */
class OrderEvaluateAdapter(private val context: Context, var rewardListener: OrderEvaluateCallback?) : RecyclerView.Adapter<OrderEvaluateAdapter.OrderEvaluateViewHolder>() {
    var orderInfo: InitOrderAndWareStarsResponse? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderEvaluateViewHolder {
        return OrderEvaluateViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_order_evaluate, parent, false))
    }


    override fun getItemCount(): Int {
        return orderInfo?.orderRateModels?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: OrderEvaluateViewHolder, i: Int) {
        val model = orderInfo?.orderRateModels?.get(i)
        viewHolder.titleView?.text = model?.modelTitle
        if (model != null && model.typeCode == "order_ware") {//商品评论展示逻辑
            bindWareItem(viewHolder, model)
        } else {//物流评论展示逻辑
            // Visibility is set both ways on every bind because a recycled holder may last have
            // shown the other kind of row.
            viewHolder.deliveryView?.visibility = View.VISIBLE
            viewHolder.wareList?.visibility = View.GONE
            viewHolder.deliveryView?.setDeliveryData(model, orderInfo?.shopName, orderInfo?.shopLogo)
        }
    }

    /**
     * 绑定wareitem
     */
    private fun bindWareItem(holder: OrderEvaluateViewHolder, model: OrderRateModel) {
        holder.deliveryView?.visibility = View.GONE
        holder.wareList?.visibility = View.VISIBLE
        // Each holder gets its ware adapter once and keeps it. Later binds only replace its
        // orderRate and refresh it.
        if (holder.wareList?.adapter == null) {
            holder.wareList?.adapter = OrderEvaluateWareAdapter(context, model, rewardListener)
        } else {
            (holder.wareList?.adapter as OrderEvaluateWareAdapter).orderRate = model
           holder.wareList?.adapter?.notifyDataSetChanged()
        }
    }

    inner class OrderEvaluateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //标题View
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        //物流评论View
        val deliveryView: OrderEvaluateItemForDeliveryService? = itemView.findViewById(R.id.item_delivery)
        val wareList: RecyclerView? = itemView.findViewById(R.id.recycler_view)

        init {
            wareList?.isNestedScrollingEnabled=false
            // This is set once per holder, using whatever rewardListener the adapter holds when
            // the holder is created.
            deliveryView?.rewardChangedListener = rewardListener
        }
    }
}
