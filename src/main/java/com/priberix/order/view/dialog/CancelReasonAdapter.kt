/*
 * Shows cancel reasons (Dict entries, displaying dictName) as a single-choice list. selectedPos
 * holds the chosen row. Tapping a row's indicator frame records that row, rebinds all rows so only
 * it shows the selected icon, and forwards the position to listener. Outside code can clear the
 * choice by writing selectedPos and calling notifyDataSetChanged. The last row hides its divider.
 */
package com.priberix.order.view.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.utils.AndroidUtil
import com.priberix.order.R
import com.wm.priberix.business.dto.Dict

class CancelReasonAdapter : RecyclerView.Adapter<CancelReasonAdapter.MyViewHolder>() {
    var data: List<Dict>? = null

    /**
     * 已经选择的项
     */
    var selectedPos = -1

    var listener: OrderCancelReasonsDialog.OnChoiceClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_item_order_cancel_reason, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val dict = data?.get(position)
        //最后一项让分割线隐藏
        if (data?.let { it.size == position + 1 } == true) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
        holder.tvReson.text = dict?.dictName

        //选中样式显示不同
        if (selectedPos == position) {
            holder.ivIndicator.setImageResource(R.drawable.icon_order_cancel_reson_selected)
        } else {
            holder.ivIndicator.setImageResource(R.drawable.icon_order_cancel_reson_normal)
        }
        //单选框点击事件，多选一
        holder.fvIndicator.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Taps that AndroidUtil.isFastClick(800) reports as fast clicks are ignored.
                if (!AndroidUtil.isFastClick(800)) {
                    selectedPos = position//记录新值，更新旧值
                    // A full rebind is needed so the previously selected row reverts to the normal
                    // icon.
                    notifyDataSetChanged()    //通知数据发生改变，这时刷新
                    listener?.onChoiceClick(position)
                }
            }
        })
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvReson: TextView = itemView.findViewById(R.id.tv_reason)
        var ivIndicator: ImageView = itemView.findViewById(R.id.iv_selection_indicator)
        var fvIndicator: View = itemView.findViewById(R.id.fl_selection_indicator)
        var divider: View = itemView.findViewById(R.id.divider)
    }
}
