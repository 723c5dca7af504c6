/*
 * Lists the orders waiting for an evaluation. Each row hosts one OrderForUnEvaluateItem created
 * with its holder, and a header shows only on the first row. A 28dp grey spacer shows only on the
 * last row.
 */
package com.priberix.order.orderevaluation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.utils.DMLog
import com.priberix.order.R
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.dranevia.tool.density.DensityConverter

/**
 * The list may be null, which means zero rows.
 */
class OrderUnEvaluateAdapter(var context: Context, var unEvaluateOrderList: ArrayList<FrontOrderVO>?) : RecyclerView.Adapter<OrderUnEvaluateAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_unevaluate_list, parent, false))
    }

    override fun getItemCount(): Int {
        if (unEvaluateOrderList == null) return 0
        DMLog.e("OrderUnEvaluateAdapter size====${unEvaluateOrderList?.size}")
        return unEvaluateOrderList?.size!!
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Header and footer visibility are set on every bind because holders are reused at other
        // positions.
        if (position == 0) {
            holder.header?.visibility = View.VISIBLE
        } else {
            holder.header?.visibility = View.GONE
        }
        // A null entry skips fillData, so the row keeps the content of whatever order it showed
        // before.
        unEvaluateOrderList?.get(position)?.apply {
            holder.item?.fillData(this, 0, position)
        }
        // With 4 orders, only position 3 shows the footer. A single order shows both the header
        // and the footer.
        if (unEvaluateOrderList != null && (position == (unEvaluateOrderList!!.lastIndex))) {
            holder.footer?.visibility = View.VISIBLE
        } else {
            holder.footer?.visibility = View.GONE
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var root: LinearLayout? = null
        var header: View? = null
        var item: OrderForUnEvaluateItem? = null
        var footer: View? = null

        init {
            root = itemView.findViewById(R.id.ll_root)
            header = itemView.findViewById(R.id.ll_header)
            // One item view belongs to each holder, and rebinding refills that same view.
            item = OrderForUnEvaluateItem(context)
            root?.addView(item)
            footer = View(context)
            footer?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5))
            // The spacer is full width and 28dp tall, and stays hidden until it is bound as the
            // last row.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityConverter.dpToPxRounded(28f))
            root?.addView(footer, layoutParams)
            footer?.visibility = View.GONE
        }
    }

}
