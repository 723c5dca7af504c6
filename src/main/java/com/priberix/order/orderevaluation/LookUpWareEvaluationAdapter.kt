/*
 * Binds WareRate entries into holders inflated from the delivery-result row layout, and tells each
 * holder whether it is the last row. A null list shows no rows.
 */
package com.priberix.order.orderevaluation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priberix.order.R
import com.wm.priberix.business.dto.evalute.WareRate

class LookUpWareEvaluationAdapter(private var wareRates: List<WareRate>?) : RecyclerView.Adapter<WareEvaluationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WareEvaluationViewHolder {
        return WareEvaluationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_item_look_up_evaluation_result_delivery, parent, false))
    }

    override fun getItemCount(): Int {
        return wareRates?.size ?: 0
    }

    override fun onBindViewHolder(holder: WareEvaluationViewHolder, position: Int) {
        // This is true only for the final row. With three rates, only position 2 gets true.
        holder.setData(wareRates?.get(position), position + 1 == itemCount)
    }
}
