/*
 * Binds a list of recipe ingredient models into RecyclerView rows. Each row shows an optional
 * section heading, an image, a name, prices, stock state, and promotion or rank tags.
 * onBindViewHolder reads one model per position and resets every optional view before filling it
 * again, since holders are reused across positions. Tapping the add button sends a one-unit
 * add-to-cart request. Tapping the row forwards to a ware detail route and then notifies the
 * listener set through setOnWareClickListener, while disPayPromotionTags lays out tag chips built
 * by getProTagTextView until the row width is used up.
 */
package com.priberix.waredetail.recipe

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberix.R
import com.priberix.framework.module.CartManagerRunService
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.views.span.SimpleSpannableString
import com.priberix.gacommon.base.UrlEncoder
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.main.GAImageView
import com.wm.priberix.waredetailapi.recipe.RecipeItemModel

import java.util.ArrayList
import java.util.Locale

/**
 * Row count and positions come straight from modelList as given, so any change to that list is
 * only seen after the adapter is notified or replaced.
 */
class RecipeItemAdapter(val context: Context, val modelList: List<RecipeItemModel>) : RecyclerView.Adapter<RecipeItemAdapter.RecipeItemViewHolder>() {

    var onDataChangeListener: ((pos: Int, model: RecipeItemModel, list: List<RecipeItemModel>) -> Unit)? = null

    var cookId: String? = null

    private var wareClickListener: OnWareClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeItemViewHolder {
        return RecipeItemViewHolder(LayoutInflater.from(context).inflate(R.layout.waredetail_layout_item_recipe_good, parent, false))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun onBindViewHolder(holder: RecipeItemViewHolder, position: Int) {
        val model = modelList[position]
        // A type of "0" or "1" shows the heading with a fixed label; any other value, including
        // null, hides it.
        if (TextUtils.equals(model.type, "0")) {
            holder.recipeTitleLayout?.visibility = View.VISIBLE
            holder.recipeTitle?.text = "主食材"
        } else if (TextUtils.equals(model.type, "1")) {
            holder.recipeTitleLayout?.visibility = View.VISIBLE
            holder.recipeTitle?.text = "辅食材"
        } else {
            holder.recipeTitleLayout?.visibility = View.GONE
        }

        holder.recipeItemName?.text = model.name ?: "食材名字"
        if (null != model.imgUrl) {
            holder.recipeIconItem?.setNormalImageUrl(model.imgUrl)
        }

        // These views are hidden and the price colour reset on every bind, so a recycled row does
        // not keep the restocking tag or struck price of a previous model.
        holder.recipeIconItemSaleShape?.visibility = View.GONE
        holder.recipeIconItemTag?.visibility = View.GONE
        holder.recipeItemOriginPrice?.visibility = View.GONE
        holder.recipeItemPrice?.setTextColor(Color.parseColor("#FF680A"))

        //1.是否展示划线价格 showLinePrice
        //2.是否库存还有货 stock

        //展示划线价格
        if (model.showLinePrice == true && null != model.originalPrice) {
            holder.recipeItemOriginPrice?.visibility = View.VISIBLE
        }
        if (null != model.originalPrice) {
            val originPrice = model.originalPrice!!.toLong()
            // 划线价格
            holder.recipeItemOriginPrice?.text = String.format(Locale.getDefault(), "¥%.2f", model.originalPrice!!.toDouble() / 100)
            // 划线
            holder.recipeItemOriginPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        if (null != model.promotionPrice) {
            var price = model.promotionPrice!!.toLong()
            val priceStr = String.format(Locale.getDefault(), "¥%.2f", model.promotionPrice!!.toDouble() / 100)
            val spannable = SimpleSpannableString(priceStr)
            // The first character, the currency sign, is sized 11 while index 1 to the end is
            // bold; for ¥12.50 that is index 0 alone, then indices 1 to 5.
            spannable.setAbsoluteSizeSpan(11, 0, 1)
            spannable.setTextStyleBoldSpan(1, spannable.length)
            holder.recipeItemPrice?.text = spannable
        } else {
            holder.recipeItemPrice?.text = ""
        }

        //0 没有库存 Integer类型
        val stock = model.stock ?: 0
        if (stock == 0) {
            // Out-of-stock items are also unchecked on the model itself, so binding changes data
            // shared with whoever holds the list.
            model.isCheck = false
            //展示补货中打标
            holder.recipeIconItemSaleShape?.visibility = View.VISIBLE
            holder.recipeIconItemTag?.visibility = View.VISIBLE
            holder.recipeIconItemTag?.text = "补货中"
            holder.recipeAddImg?.setImageResource(R.drawable.waredetail_ic_recipe_disable_add)
        } else {
            holder.recipeAddImg?.setImageResource(R.drawable.waredetail_shape_warelist_count_add_icon_selector)
        }

        // The listener captures the stock read at bind time. While it is 0 a tap does nothing,
        // otherwise one unit of the sku is requested with source 41, the same value sent as
        // stPageType on a row tap.
        holder.recipeAddImg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (stock == 0) {
                    return
                }
                CartManagerRunService.getInstance().sendAddToCartSimpleReq(model.storeId, model.skuId, "", 1, "41", "", "")
            }
        })

        // Only one kind of tag shows: promotion tags take priority, then the first rank tag, then
        // the first recommendation tag. With none, both tag views stay hidden by the reset below.
        val promotionTags = model.promotionTags ?: ArrayList()
        val rankTag = model.rankTag ?: ArrayList()
        val recTag = model.recTag ?: ArrayList()
        holder.recipeVouchersLayout?.visibility = View.GONE
        holder.proTag?.visibility = View.GONE
        if (promotionTags.isNotEmpty()) {
            holder.recipeVouchersLayout?.visibility = View.VISIBLE
            disPayPromotionTags(promotionTags, holder.recipeVouchersLayout)
        } else if (rankTag.isNotEmpty()) {
            holder.proTag?.visibility = View.VISIBLE
            holder.proTag?.setTextColor(context.resources.getColor(R.color.color_d9ae56))
            holder.proTag?.text = rankTag[0]
        } else if (recTag.isNotEmpty()) {
            holder.proTag?.visibility = View.VISIBLE
            holder.proTag?.setTextColor(context.resources.getColor(R.color.color_ff680a))
            holder.proTag?.text = recTag[0]
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A promotion price above 0 is used; a null or zero promotion price falls back to
                // the original price.
                val price = if ((model.promotionPrice ?: 0L) > 0) model.promotionPrice else model.originalPrice
                // Image URL, joined tags and name are escaped with UrlEncoder, while sku, vender
                // and store ids are placed as they are; promotion tags are joined with commas
                // before escaping.
                GANavigator.getInstance().forward("app://DMWareDetailPage?@animate=magicmove&sku=${model.skuId}" +
                        "&magicImageUrl=${UrlEncoder.escape(model.imgUrl)}" +
                        "&magicTagUrls=${UrlEncoder.escape(StringUtil.list2String(model.promotionTags,","))}" +
                        "&title=${UrlEncoder.escape(model.name)}" +
                        "&price=${price}" +
                        "&pageVenderId=${model.venderId}" +
                        "&pageStoreId=${model.storeId}" +
                        "&stPageType=41"
                )

                // The listener runs only after the route has been requested.
                wareClickListener?.onClickToWareDetail()
            }
        })

    }

    /**
     * Each view is looked up once per holder and kept nullable; every bind step uses a safe call,
     * so a layout lacking one of these ids simply skips that step.
     */
    inner class RecipeItemViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var recipeTitleLayout: RelativeLayout? = item.findViewById(R.id.recipeTitleLayout)
        var recipeTitle: TextView? = item.findViewById(R.id.recipeTitle)

        var recipeImgLayout: RelativeLayout? = item.findViewById(R.id.imgLayout)
        var recipeIconItem: GAImageView? = item.findViewById(R.id.recipeIconItem)
        var recipeItemName: TextView? = item.findViewById(R.id.recipeItemName)
        var recipeItemPrice: TextView? = item.findViewById(R.id.recipeItemPrice)
        var recipeVouchersLayout: LinearLayout? = item.findViewById(R.id.vouchersLayout)
        var recipeItemOriginPrice: TextView? = item.findViewById(R.id.recipeItemOriginPrice)
        var recipeIconItemSaleShape: TextView? = item.findViewById(R.id.recipeIconItemSaleShape)
        var recipeIconItemTag: TextView? = item.findViewById(R.id.recipeIconItemTag)
        var proTag: TextView? = item.findViewById(R.id.proTag)
        var recipeAddImg: ImageView? = item.findViewById(R.id.recipe_add_img)

    }

    /**
     * Fills the layout with tag chips until their estimated total width reaches the space left
     * beside the image and text.
     */
    private fun disPayPromotionTags(promoList: List<String>, mPromotionTagsLayout: LinearLayout?) {
        if (mPromotionTagsLayout == null) {
            return
        }

        // Available width is the screen width minus 115dp; on a 1080px screen at density 3 that is
        // 1080 - 345 = 735px.
        val maxWidth = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 115f)

        val promotionTagLC = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        promotionTagLC.rightMargin = AndroidUtil.dp2px(context, 5f)

        // Old chips are cleared before the empty check, so an empty list leaves the layout blank.
        mPromotionTagsLayout.removeAllViews()
        if (promoList.isEmpty()) {
            return
        }

        var proTagTextWidth = 0
        val tagSize = promoList.size
        for (index in 0 until tagSize) {

            val promoName = promoList[index]

            // Empty names are skipped and add no width.
            if (TextUtils.isEmpty(promoName)) {
                continue
            }

            val tagTextView = getProTagTextView(promoName)
            // Each chip costs its text width at size 10 plus 15dp, matching 5dp padding on each
            // side and the 5dp right margin. With 60px text at density 3 each chip costs 105px, so
            // six chips fit in 735px and the seventh reaches 735 and ends the loop without being
            // added.
            proTagTextWidth += AndroidUtil.getCharacterWidth(context, promoName, 10f) + AndroidUtil.dp2px(context, 15f)
            if (proTagTextWidth >= maxWidth) {
                return
            }
            mPromotionTagsLayout.addView(tagTextView, promotionTagLC)
        }

    }

    /**
     * Builds one white, single-line, 10dp chip on the promotion background with 5dp horizontal
     * padding; the caller supplies the layout params.
     */
    private fun getProTagTextView(proName: String): TextView {
        val textView = TextView(context)
        textView.setTextColor(context.resources.getColor(R.color.white))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.toFloat())
        textView.gravity = Gravity.CENTER
        textView.setSingleLine(true)
        textView.background = context.resources.getDrawable(R.drawable.waredetail_shape_promotion_laber_common_bg)
        textView.setPadding(AndroidUtil.dp2px(context, 5f), 0, AndroidUtil.dp2px(context, 5f), 0)
        textView.text = proName

        return textView
    }


    fun setOnWareClickListener(wareClickListener: OnWareClickListener?) {
        this.wareClickListener = wareClickListener
    }

    /**
     * Lets the host react once a row tap has started navigation to ware detail.
     */
    interface OnWareClickListener {
        fun onClickToWareDetail()
    }

}
