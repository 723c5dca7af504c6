/*
 * Fills a RecyclerView with one WareDetailSuitItemView per SuitWareVo in wareList and loads each
 * entry's wareImgUrl into it. The last entry is told apart through loadImage's second argument,
 * and item clicks go to the optional onItemClick callback.
 */
package com.priberix.waredetail.extendinfo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberix.waredetailapi.extendinfo.SuitWareVo

class SuitDetailAdapter constructor(private val mContext: Context, val wareList: List<SuitWareVo>) :
    RecyclerView.Adapter<SuitDetailAdapter.SuitDetailViewHolder>() {
    var onItemClick: ((suitCode: String, position: Int) -> Unit)? = null

    /**
     * No layout is inflated; the item view is built in code, so parent is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuitDetailViewHolder {
        val wareDetailSuitItemView = WareDetailSuitItemView(mContext, 2, true)
        return SuitDetailViewHolder(wareDetailSuitItemView)
    }

    override fun getItemCount(): Int {
        return wareList.size
    }

    /**
     * The second loadImage argument is true only at the final index, e.g. with 3 entries only
     * position 2 gets true.
     */
    override fun onBindViewHolder(holder: SuitDetailViewHolder, position: Int) {
        val suitWareVo = wareList[position]
        if (suitWareVo != null) {
            (holder.itemView as WareDetailSuitItemView).loadImage(suitWareVo.wareImgUrl, position == wareList.size - 1)
            holder.itemView.setOnClickListener {
                onItemClick?.invoke("", -1)
            }
        }
    }

    inner class SuitDetailViewHolder(item: View) : RecyclerView.ViewHolder(item)
}
