/*
 * Lists award hints in a RecyclerView with one row per hint. Each row shows the hint's description
 * and image and wires its button to an AwardClickListener for that hint. The divider is hidden
 * under the last row. A null list gives zero rows, so onBindViewHolder is only asked for positions
 * inside the list.
 */
package com.wm.priberix.pages.category.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.priberix.framework.views.GradientButton
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.AwardHint

/**
 * 奖励提示Adapter
 * @ClassName: AwardHintAdapter
 */
class AwardHintAdapter(private val context: Context, private val awardHints: List<AwardHint>?) : RecyclerView.Adapter<AwardHintAdapter.AwardViewHolder>() {
    private var inflater: LayoutInflater? = LayoutInflater.from(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AwardViewHolder {

        return AwardViewHolder(inflater!!.inflate(R.layout.item_order_evaluation_reward, parent, false))
    }

    override fun getItemCount(): Int {
        return awardHints?.size ?: 0
    }

    override fun onBindViewHolder(holder: AwardViewHolder, position: Int) {
        val awardHint = awardHints?.get(position)
        holder.contentView?.text = awardHint?.awardDesc
        holder.icon?.let { Glide.with(context).load(awardHint?.awardImg).into(it) }
        // With 3 hints, positions 0 and 1 keep their divider and position 2 hides it. The else
        // branch restores the divider because a recycled holder may have hidden it at an earlier
        // bind.
        if (position + 1 == itemCount) {
            //最后一个不显示分割线
            holder.divider?.visibility = View.GONE
        } else {
            holder.divider?.visibility = View.VISIBLE
        }
        // A new listener is set on every bind so that a recycled row's button reports and opens
        // its current hint.
        holder.button?.setOnClickListener(AwardClickListener(awardHint))
    }

    inner class AwardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val button: GradientButton? = itemView.findViewById(R.id.btn_gradient)
        val icon: ImageView? = itemView.findViewById(R.id.gaiv)
        val contentView: TextView? = itemView.findViewById(R.id.tv_content)
        val divider: View? = itemView.findViewById(R.id.divider)

        init {
            button?.setBold(true)
        }
    }
}
