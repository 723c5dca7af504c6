/*
 * Shows each order awaiting evaluation as one row built around an OrderForUnEvaluateItem view
 * created in code. Only the first row shows the layout's header section, and only the last row
 * shows a 28dp spacer beneath the item. Visibility is set both ways on each bind because holders
 * are recycled.
 */
package com.wm.priberix.pages.category.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.utils.DMLog
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.views.order.OrderForUnEvaluateItem

class UnEvaluateOrderAdapter(private val context: Context, private var mOrders: ArrayList<FrontOrderVO>?) : RecyclerView.Adapter<UnEvaluateOrderAdapter.UnEvaluateViewHolder>() {

    fun getContext(): Context {
        return context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnEvaluateViewHolder {
        var viewHolder: UnEvaluateViewHolder
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_unevaluate_list, parent, false)
        viewHolder = UnEvaluateViewHolder(itemView)
        return viewHolder
    }

    /**
     * With 3 orders, position 0 shows the header and no divider, 1 shows neither, and 2 shows the
     * divider only. A single order shows both on the same row.
     */
    override fun onBindViewHolder(holder: UnEvaluateViewHolder, position: Int) {
        if (position == 0) {
            holder.getHeaderLayout()?.visibility = View.VISIBLE
        } else {
            holder.getHeaderLayout()?.visibility = View.GONE
        }
        // The item is filled with a fixed 0L second argument and the row position.
        mOrders?.get(position)?.let { holder.getItem()?.fillData(it, 0L, position) }
        if (position == (mOrders?.size ?: 0) - 1) {
            holder.getDivider()?.visibility = View.VISIBLE
        } else {
            holder.getDivider()?.visibility = View.GONE
        }
    }

    /**
     * A null list yields no rows. Otherwise the size is logged at error level on every count
     * query.
     */
    override fun getItemCount(): Int {
        if (mOrders == null) {
            return 0
        }
        DMLog.e("OrderUnEvaluateAdapter size====${mOrders?.size}")
        return mOrders?.size!!
    }

    inner class UnEvaluateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var rootLayout: LinearLayout? = null
        private var headerLayout: View? = null
        private var item: OrderForUnEvaluateItem? = null
        private var divider: View? = null

        /**
         * The item view and divider are appended to ll_root in that order, so the divider sits
         * below the item. It starts hidden, and onBindViewHolder decides for each row.
         */
        init {
            headerLayout = itemView.findViewById(R.id.ll_header)
            rootLayout = itemView.findViewById(R.id.ll_root)
            item = OrderForUnEvaluateItem(context)
            rootLayout?.addView(item)

            divider = View(context)
            divider?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5))
            divider?.visibility = View.GONE
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityConverter.dpToPxRounded(28f))
            rootLayout?.addView(divider,params)
        }


        fun getItem(): OrderForUnEvaluateItem? {
            return item

        }

        fun getHeaderLayout(): View? {
            return headerLayout

        }

        fun getDivider(): View? {
            return divider
        }


    }

}
