/*
 * Lists ware rates with one row each. Each row's rate, and whether it is the last row, go to
 * WareRateViewHolder.bindWareRate. A null list gives zero rows.
 */
package com.wm.priberix.pages.category.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.WareRate
import com.wm.priberix.pages.category.holder.WareRateViewHolder

/**
 * @ClassName: WareRateAdapter
 */
class WareRateAdapter(private val wareRates: List<WareRate>?) : RecyclerView.Adapter<WareRateViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WareRateViewHolder {
        return WareRateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_look_up_evaluation_result_delivery, parent, false))
    }

    override fun getItemCount(): Int {
        return if (wareRates != null) wareRates.size else 0
    }

    override fun onBindViewHolder(holder: WareRateViewHolder, position: Int) {
        // With 4 rates, only position 3 gets isLastItem set to true.
        val isLastItem = position + 1 == itemCount
        val wareRate = wareRates?.get(position)
        holder.bindWareRate(wareRate, isLastItem)
    }
}
