/*
 * Binds each RecipeItemModel in a fixed list to a row showing a name, an image, up to two
 * promotion tags, prices and a check icon. onBindViewHolder first resets the optional views to
 * their defaults: tags hidden, original price hidden, and the price orange and bold. This keeps a
 * recycled row from carrying over old state. It then either renders the row as sold out and stops,
 * or fills in the prices and wires the check icon. Tapping the icon flips the model's isCheck in
 * place, reports the row to the listener given through setClickListener, and redraws the whole
 * list.
 */
package com.wm.priberix.waredetail.recipe

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.image.main.GAImageView
import com.wm.priberix.R
import com.wm.priberix.waredetailapi.recipe.RecipeItemModel
import java.util.Locale

class RecipeAdapter2(private val context: Context, val modelList: List<RecipeItemModel>) : RecyclerView.Adapter<RecipeAdapter2.RecipeViewHolder>() {

    /**
     * Receives the bound position, the toggled model and the full list; while it is null, taps
     * only flip the check state.
     */
    private var clickListener: ((position: Int, model: RecipeItemModel, modelList: List<RecipeItemModel>) -> Unit)? = null

    fun setClickListener(listener: ((position: Int, model: RecipeItemModel, modelList: List<RecipeItemModel>) -> Unit)?) {
        this.clickListener = listener
    }

    private var tag: String? = null

    public fun setTag(tag: String?) {
        this.tag = tag
    }

    override fun onCreateViewHolder(parent: ViewGroup, layoutInt: Int): RecipeViewHolder {
        return RecipeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recipe_good_layout, parent, false))
    }

    override fun getItemCount() = modelList.size

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val model = modelList[position]
        // A null name falls back to a fixed placeholder text.
        holder.nameText?.text = model.name ?: "食材名字"
        var promotionTags: List<String> ? = model.promotionTags
        if (promotionTags == null) {
            promotionTags = arrayListOf<String>()
        }

        holder.vouchersText?.visibility = View.GONE
        holder.countText?.visibility = View.GONE

        // Only one or two tags are shown; an empty list or three or more tags leave both tag views
        // hidden, as set just above.
        when(promotionTags.size) {
            1 -> {
                holder.vouchersText?.visibility = View.VISIBLE
                holder.vouchersText?.text = promotionTags[0]
            }
            2 -> {
                holder.vouchersText?.visibility = View.VISIBLE
                holder.countText?.visibility = View.VISIBLE
                holder.vouchersText?.text = promotionTags[0]
                holder.countText?.text = promotionTags[1]
            }
        }




        // A null URL leaves whatever image the recycled holder last showed.
        if(model.imgUrl != null)
            holder.iconImage?.setNormalImageUrl(model.imgUrl)

        holder.saleShapeText?.visibility = View.GONE
        holder.tagText?.visibility = View.GONE
        // 原价
        holder.originPriceText?.visibility = View.GONE
        // 优惠价
        holder.priceText?.setTextColor(Color.parseColor("#FF680A"))
        holder.priceText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        val showLinePrice = model.showLinePrice
        val originalPrice = model.originalPrice
        val promotionPrice = model.promotionPrice

        // A null stock counts as zero, so the row is rendered as sold out.
        var stock = model.stock ?: 0
        // Sold-out rows are forced unchecked and shown with grey, normal-weight price text and the
        // disabled icon. The click listener is removed so a recycled holder cannot toggle this
        // model. Returning here skips the price and check-icon code below.
        if(0 == stock) {
            model.isCheck = false
            holder.priceText?.setTextColor(Color.parseColor("#999999"))
            holder.priceText?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.priceText?.text = "已售罄"
            holder.checkIcon?.setImageResource(R.drawable.invoice_type_unable)
            holder.saleShapeText?.visibility = View.VISIBLE
            holder.tagText?.visibility = View.VISIBLE
            holder.tagText?.text = "已售罄"
            holder.checkIcon?.setOnClickListener(null)
            return
        }

        // The struck-through original price becomes visible only when showLinePrice is true and a
        // price exists; its text is still filled below whenever originalPrice is non-null.
        if(true == showLinePrice && originalPrice != null) {
            holder.originPriceText?.visibility = View.VISIBLE
        }
        // Prices are divided by 100 for display, so an originalPrice of 1299 is shown as ¥12.99.
        originalPrice?.toLong()?.also {
            holder.originPriceText?.text = String.format(Locale.getDefault(), "¥%.2f", originalPrice!!.toDouble()/100);
            holder.originPriceText?.paint?.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // A null promotion price clears the text so a recycled row does not keep an earlier price.
        promotionPrice?.toLong()?.also {
            holder.priceText?.text = String.format(Locale.getDefault(), "¥%.2f", promotionPrice!!.toDouble()/100);
        } ?: run { holder.priceText?.text = "" }

        if(model.isCheck) {
            holder.checkIcon?.setImageResource(R.drawable.invoice_check_icon)
        } else {
            holder.checkIcon?.setImageResource(R.drawable.invoice_uncheck_icon)
        }
        // The lambda captures the bind-time position and model; notifyDataSetChanged then rebinds
        // every row so each icon reflects the flipped isCheck.
        holder.checkIcon?.setOnClickListener {
            model.isCheck = !model.isCheck
            clickListener?.invoke(position, model, modelList)
            notifyDataSetChanged()
        }
    }

    /**
     * Holds the row's views, looked up once in init; each stays null if the inflated layout lacks
     * that id, which is why onBindViewHolder uses safe calls.
     */
    inner class RecipeViewHolder(item: View): RecyclerView.ViewHolder(item) {
        var checkIcon: ImageView? = null
        var iconImage: GAImageView? = null
        var nameText: TextView? = null
        // 购买份数
        var countText: TextView? = null
        var priceText: TextView? = null
        var vouchersText: TextView? = null
        // 原价
        var originPriceText: TextView? = null
        // 已售罄标签
        var saleShapeText: TextView? = null
        // 大标签
        var tagText: TextView? = null

        init {
            checkIcon = itemView.findViewById<ImageView>(R.id.recipeCheckItem)
            iconImage = itemView.findViewById<GAImageView>(R.id.recipeIconItem)
            nameText = itemView.findViewById<TextView>(R.id.recipeItemName)
            countText = itemView.findViewById<TextView>(R.id.recipeItemCount)
            priceText = itemView.findViewById<TextView>(R.id.recipeItemPrice)
            vouchersText = itemView.findViewById<TextView>(R.id.recipeItemVouchers)
            originPriceText = itemView.findViewById<TextView>(R.id.recipeItemOriginPrice)
            saleShapeText = itemView.findViewById<TextView>(R.id.recipeIconItemSaleShape)
            tagText = itemView.findViewById<TextView>(R.id.recipeIconItemTag)

        }
    }
}
