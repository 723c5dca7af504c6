/*
 * Renders each SuitGoodsVO as a RecyclerView row with the suit name and a strip of image items,
 * one for each SKU whose image URL is not empty. Binding first clears the row's old name and
 * images, because holders are recycled across suits. A row click reports the suit code and the
 * bound position through groupClickListener, which the owner assigns after building the adapter.
 * In a popup, the first row is inset 50dp on the left.
 */
package com.wm.priberix.waredetail.extendinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.utils.StringUtil
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.waredetailapi.baseinfo.SuitGoodsVO

class WareDetailSuitAdapter(private val context: Context, private val suitList: List<SuitGoodsVO>, private val inPopup: Boolean): RecyclerView.Adapter<WareDetailSuitAdapter.SuitViewHolder>() {

    /**
     * This is read when a click happens, not when the row is bound, so it may be assigned after
     * binding. While it is null, clicks do nothing.
     */
    var groupClickListener: ((String, Int)-> Unit)? = null

    override fun onBindViewHolder(holder: SuitViewHolder, position: Int) {
        bindSuit(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SuitViewHolder {
        return buildHolder(parent, position)
    }

    public fun buildHolder(parent: ViewGroup, position: Int): SuitViewHolder {
        return SuitViewHolder(LayoutInflater.from(context).inflate(R.layout.ware_suit_holder_view, parent, false))
    }

    override fun getItemCount(): Int {
        return suitList.size
    }

    fun bindSuit(holder: SuitViewHolder, position: Int) {
        val vo = suitList.get(position)
        // Without this reset, a recycled holder would keep the previous suit's name and stack its
        // images onto the new ones.
        holder.wareSuitName.text = ""
        holder.suitList.removeAllViews()
        vo?.let {

            // Every other row resets its padding to zero, because a recycled holder may still
            // carry the inset it got as row 0.
            if(inPopup && position == 0){
                holder.root.setPadding(DensityConverter.dpToPxRounded(50), 0, 0, 0)
            } else {
                holder.root.setPadding(0, 0, 0, 0)
            }

            holder.wareSuitName.text = vo.suitName

            val total = vo.suitSkus.size
            // This is an index into suitSkus, or -1 when no SKU has an image. For images [a, "",
            // b, ""], lastShown is 2, so items 0 and 2 are added and item 2 is flagged as last.
            val lastShown = vo.suitSkus.indexOfLast { sku -> !StringUtil.isEmpty(sku.imgUrl) }
            for (index in 0 until total){
                if(StringUtil.isEmpty(vo.suitSkus.get(index).imgUrl)){
                    continue
                }

                holder.suitList.addView(WareDetailSuitItemView(context, 1, true).apply {
                    // "Last" is judged against the images actually added, not against the full SKU
                    // list.
                    bindImage(vo.suitSkus.get(index).imgUrl, index == lastShown)
                })
            }

            // The click reports the position given to this bind, not the holder's current adapter
            // position.
            holder.itemView.setOnClickListener { _ ->
                groupClickListener?.invoke(it.suitCode, position)
            }
        }
    }


    /**
     * Looks up the three child views once for each inflated row.
     */
    inner class SuitViewHolder(item: View): RecyclerView.ViewHolder(item){
        val root = item.findViewById<LinearLayout>(R.id.root)
        val wareSuitName = item.findViewById<TextView>(R.id.ware_suit_name)
        val suitList = item.findViewById<LinearLayout>(R.id.ware_suit_list)
    }
}
