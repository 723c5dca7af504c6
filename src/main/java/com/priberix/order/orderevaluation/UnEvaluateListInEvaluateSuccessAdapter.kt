/*
 * Binds the reward rows shown after an evaluation succeeds. Each row is inflated from the reward
 * layout with its button set to bold. Every row shows a divider except the last one.
 */
package com.priberix.order.orderevaluation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.views.GradientButton
import com.priberix.order.R
import com.wm.priberix.business.dto.evalute.OrderWareRateDetail

class UnEvaluateListInEvaluateSuccessAdapter(context: Context) : RecyclerView.Adapter<UnEvaluateListInEvaluateSuccessAdapter.RewardViewHolder>() {

    /**
     * Created once from the context passed in and reused for every row.
     */
    private val layoutInflater: LayoutInflater
    var context = context
    var data: List<OrderWareRateDetail>? = null

    init {
        layoutInflater = LayoutInflater.from(this.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        return RewardViewHolder(layoutInflater.inflate(R.layout.order_item_order_evaluation_reward, parent, false))
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        // The last position is itemCount minus one, so of the 10 rows only position 9 hides its
        // divider.
        if ((position + 1).equals(itemCount)) {
            holder.divider?.visibility = View.GONE
        } else {
            holder.divider?.visibility = View.VISIBLE
        }
        holder.gradientButton?.setOnClickListener{
        }
    }

    override fun getItemCount(): Int {
        return 10
    }

    inner class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var gradientButton: GradientButton? = null
        var gaiv: ImageView? = null
        var tvContent: TextView? = null
        var divider: View? = null

        init {
            gradientButton = itemView.findViewById(R.id.btn_gradient)
            gaiv = itemView.findViewById(R.id.gaiv)
            tvContent = itemView.findViewById(R.id.tv_content)
            divider = itemView.findViewById(R.id.divider)
            // Set once when the holder is created, so it holds for every later reuse of the row.
            gradientButton?.setBold(true)
        }
    }
}
