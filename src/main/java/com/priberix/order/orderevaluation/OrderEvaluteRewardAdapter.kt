/*
 * Shows each AwardHint as a row with description text, a Glide-loaded image, a divider and a
 * gradient button. Binding fills a holder's views from the hint at its position. Pressing the
 * button passes the hint's element id, name and URL to onElementClick, then forwards to the URL
 * through GANavigator.
 */
package com.priberix.order.orderevaluation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.views.GradientButton
import com.priberix.garouter.navigator.GANavigator
import com.priberix.order.R
import com.wm.priberix.business.dto.evalute.AwardHint

class OrderEvaluteRewardAdapter(var context: Context, var awardHints: List<AwardHint>?) : RecyclerView.Adapter<OrderEvaluteRewardAdapter.RewardViewHolder>() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val view: View = layoutInflater.inflate(R.layout.order_item_order_evaluation_reward, parent, false)
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        // A null list reports zero items, so this lookup only runs with a non-null list and an
        // in-range position.
        val awardHint: AwardHint? = awardHints?.get(position)
        holder.tvContent?.text = (awardHint?.awardDesc)
        if (holder.gaiv != null) {
            Glide.with(context).load(awardHint?.awardImg).into(holder.gaiv!!)
        }
        // The last item has no divider below it
        if (position + 1 == itemCount) {
            holder.divider?.setVisibility(View.GONE)
        } else {
            holder.divider?.setVisibility(View.VISIBLE)
        }
        // A new listener is set on every bind, so a recycled holder's button acts on its current
        // hint, not the one it showed before.
        holder.gradientButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Missing fields are passed as empty strings.
                onElementClick(awardHint?.elementId?:"",awardHint?.awardName?:"",awardHint?.awardUrl?:"")
                GANavigator.getInstance().forward(awardHint?.awardUrl)
            }
        })
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows rather than failing.
        return if (awardHints == null) 0 else awardHints!!.size
    }

    inner class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var gradientButton: GradientButton? = itemView.findViewById(R.id.btn_gradient)
        var gaiv: ImageView? = itemView.findViewById(R.id.gaiv)
        var tvContent: TextView? = itemView.findViewById(R.id.tv_content)
        var divider: View? = itemView.findViewById(R.id.divider)

        init {
            // Bold is set once when the holder is made, since binding never changes it.
            gradientButton?.setBold(true)
        }
    }

}
