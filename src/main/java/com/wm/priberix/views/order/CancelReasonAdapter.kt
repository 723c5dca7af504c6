/*
 * Shows each cancel reason in dicts as a row with its name, a selection icon and a divider. The
 * adapter keeps a single choice in selectedPosition, where -1 means none. Tapping a row's
 * indicator stores that row's position, rebinds every row so only that row shows the selected
 * icon, and reports the position to listener.
 */
package com.wm.priberix.views.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.utils.AndroidUtil
import com.wm.priberix.R
import com.wm.priberix.business.dto.Dict

class CancelReasonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var dicts: List<Dict>? = null

    /**
     * Matches no row index, so while it is -1 every row shows the normal icon.
     */
    var selectedPosition = -1

    var listener: CancelReasonDialog.ReasonSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CancelReasonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_cancel_reason, parent, false))
    }

    override fun getItemCount(): Int {
        return if (dicts == null) 0 else dicts!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CancelReasonViewHolder

        val dict = dicts?.get(position)
        // Only the last row hides its divider. For example, with 3 reasons, position 2 gives 2 + 1
        // == 3, so its divider is GONE.
        if (dicts != null && position + 1 == dicts!!.size) {
            viewHolder.dividerView.visibility = View.GONE
        } else {
            viewHolder.dividerView.visibility = View.VISIBLE
        }

        viewHolder.reasonTextView.text = dict?.dictName

        if (selectedPosition == position) {
            viewHolder.indicatorImage.setImageResource(R.drawable.icon_order_cancel_reson_selected)
        } else {
            viewHolder.indicatorImage.setImageResource(R.drawable.icon_order_cancel_reson_normal)
        }

        // AndroidUtil.isFastClick(800) drops taps that come too soon after an earlier one. The
        // captured position stays correct because the full refresh rebinds every row.
        viewHolder.indicatorContainer.setOnClickListener {
            if (AndroidUtil.isFastClick(800)) {
                return@setOnClickListener
            }

            selectedPosition = position
            // Rebinding everything also switches the previously selected row back to the normal
            // icon.
            notifyDataSetChanged()
            listener?.onReasonSelected(position)
        }
    }

    inner class CancelReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val reasonTextView: TextView = view.findViewById(R.id.tv_reason)
        val indicatorImage: ImageView = view.findViewById(R.id.iv_selection_indicator)
        val indicatorContainer: View = view.findViewById(R.id.fl_selection_indicator)
        val dividerView: View = view.findViewById(R.id.divider)
    }
}
