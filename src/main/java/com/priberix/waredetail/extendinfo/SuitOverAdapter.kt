/*
 * Shows suit groups in a RecyclerView, with one inflated row per SuitGoodsVO holding its suitName
 * and a container of WareDetailSuitItemView images built from its suitSkus. Rows are recycled, so
 * each bind clears the name and the image container before filling them again. When isInPopup is
 * set, the first row gets a 50dp left padding and every other row is reset to zero. Tapping a row
 * reports its suitCode and adapter position through onItemClick.
 */
package com.priberix.waredetail.extendinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.R
import com.priberix.framework.utils.StringUtil
import com.wm.priberix.waredetailapi.baseinfo.SuitGoodsVO
import com.dranevia.tool.density.DensityConverter

class SuitOverAdapter constructor(private val mContext: Context, val suitGoodsVO: List<SuitGoodsVO>, val isInPopup: Boolean) :
    RecyclerView.Adapter<SuitOverAdapter.SuitOverViewHolder>() {
    var onItemClick: ((suitCode: String, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuitOverViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_suit_holder_view, parent, false)
        return SuitOverViewHolder(view)
    }

    override fun getItemCount(): Int {
        return suitGoodsVO.size
    }

    override fun onBindViewHolder(holder: SuitOverViewHolder, position: Int) {
        val suitGoodsVO = suitGoodsVO[position]
        // Reset first: a recycled holder still carries the previous group's text and child views,
        // and without removeAllViews the images would pile up on each bind.
        holder.wareSuitName.text = ""
        holder.wareSuitList.removeAllViews()
        if (suitGoodsVO != null) {
            // The else branch is needed because a holder that once showed position 0 keeps its
            // padding when it is rebound elsewhere.
            if (isInPopup && position == 0) {
                holder.root.setPadding(DensityConverter.dpToPxRounded(50), 0, 0, 0)
            } else {
                holder.root.setPadding(0, 0, 0, 0)
            }
            holder.wareSuitName.text = suitGoodsVO.suitName
            val suitSkus = suitGoodsVO.suitSkus
            // Index of the last SKU that has an image, so the last flag follows the last image
            // shown rather than the last SKU. For example, with images at 0 and 1 but not at 2,
            // lastShown is 1. It is -1 when no SKU has an image, and then no view is added.
            val lastShown = suitSkus.indexOfLast { !StringUtil.isEmpty(it.imgUrl) }
            // SKUs with an empty imgUrl are skipped and get no view.
            for (i in suitSkus.indices) {
                if (!StringUtil.isEmpty(suitSkus[i].imgUrl)) {
                    val wareDetailSuitItemView = WareDetailSuitItemView(mContext, 1, true)
                    wareDetailSuitItemView.loadImage(suitSkus[i].imgUrl, i == lastShown)
                    holder.wareSuitList.addView(wareDetailSuitItemView)
                }
            }
            holder.itemView.setOnClickListener {
                // position is captured at bind time, so it is the value passed to the callback.
                onItemClick?.invoke(suitGoodsVO.suitCode, position)
            }
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    inner class SuitOverViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val root = item.findViewById<LinearLayout>(R.id.root)
        val wareSuitName = item.findViewById<TextView>(R.id.ware_suit_name)
        val wareSuitList = item.findViewById<LinearLayout>(R.id.ware_suit_list)
    }
}
