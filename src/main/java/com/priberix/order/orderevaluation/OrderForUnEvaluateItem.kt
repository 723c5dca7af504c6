/*
 * Shows one order that is waiting for an evaluation: the shop name and logo, an optional status
 * tag, and the wares. The wares appear either in an OrderWaresView or in a nested list capped at
 * three rows. fillData stores the order and its item list in fields that the inner adapter and the
 * button's click listener read later, so it must run before the adapter is notified or the button
 * is pressed. The tag's default colours and background are captured at construction so that a
 * reused row can be put back to its default look when a label gives no colour.
 */
package com.priberix.order.orderevaluation

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.utils.StringUtil
import com.priberix.image.main.GAImageView
import com.priberix.order.R
import com.priberix.order.orderdetail.OrderWaresView
import com.wm.priberix.views.order.BaseOrderListItem
import com.wm.priberix.pages.category.evalute.DMOrderEvaluationPage
import com.wm.priberix.business.dto.AppLineRichLabelVo
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.my.order.OrderWareListBean

class OrderForUnEvaluateItem(private val mContext: Context) : BaseOrderListItem(mContext, R.layout.order_for_unevaluation_item) {


    /**
     * Holds the order from the last fillData call and stays null until then. The click listener
     * reads it at click time, so a press before binding passes a null orderId.
     */
    private var item: FrontOrderVO? = null
    /**
     * The inner adapter reads this field directly rather than keeping its own copy, so each
     * fillData call replaces what the nested list shows.
     */
    private var itemList: List<OrderWareListBean>? = ArrayList()
    private val adapter = MyAdapter()
    /**
     * Read from the layout before any label can recolour the tag, so fillOrderStatusData can
     * restore it.
     */
    private val tagTextColors = findViewById<TextView>(R.id.iv_tag).textColors
    /**
     * The constant state is kept rather than the drawable, so newDrawable gives each restore its
     * own instance. It is null when the layout's tag has no background.
     */
    private val tagBackgroundState = findViewById<TextView>(R.id.iv_tag).background?.constantState

    companion object {

        /**
         * The maximum number of ware rows in the nested list; a longer list also shows the
         * ellipsis. For example, 5 wares give 3 rows plus the ellipsis.
         */
        private const val GATE_VALUE = 3
    }

    init {
        findViewById<RecyclerView>(R.id.rvShop).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvShop).adapter = adapter
        // Stops the inner list from taking part in nested scrolling with its parent.
        findViewById<RecyclerView>(R.id.rvShop).isNestedScrollingEnabled = false
        findViewById<TextView>(R.id.tv_btn).setOnClickListener {
            onElementClick("valuationsuccess_value","评价成功_评价得奖励")
            DMOrderEvaluationPage.actionPageIn(item?.orderId)
        }
    }

    override fun fillData(item: FrontOrderVO, tempTime: Long, position: Int) {
        this.item = item
        this.itemList = item.itemList
        // run returns Unit here, never null, so the let branch runs only when itemList itself is
        // null.
        itemList?.run {
            if (size > GATE_VALUE) {
                findViewById<TextView>(R.id.tv_ware_ellipsis).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_ware_ellipsis).visibility = View.GONE
            }
        } ?: let {
            findViewById<TextView>(R.id.tv_ware_ellipsis).visibility = View.GONE
        }
        fillWareData()
        fillOrderStatusData()
        // Runs after the size check, so type 0 hides the ellipsis even for long lists. Any other
        // type leaves both ware views as an earlier binding set them.
        when (item.frontOrderType) {
            0 -> {
                findViewById<RecyclerView>(R.id.rvShop).visibility = View.GONE
                findViewById<OrderWaresView>(R.id.order_wares_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ware_ellipsis).visibility = View.GONE
            }
            1 -> {
                findViewById<RecyclerView>(R.id.rvShop).visibility = View.VISIBLE
                findViewById<OrderWaresView>(R.id.order_wares_view).visibility = View.GONE
                // Needed because the adapter reads itemList directly and gets no other change
                // notice.
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun fillWareData() {
        item?.run {
            findViewById<TextView>(R.id.tv_name).text = item?.shopName
            findViewById<GAImageView>(R.id.netimgview_shop_logo).setCircleImageUrl(item?.shopLogo, "#eeeeee", 1)
            findViewById<OrderWaresView>(R.id.order_wares_view).setOrderList(item)
        }
    }

    private fun fillOrderStatusData() {
        if (item != null) {
            // Hidden first on every bind, and shown again only when the new label has content, so
            // a reused row drops an older order's tag.
            findViewById<TextView>(R.id.iv_tag).visibility = View.GONE
            val label: AppLineRichLabelVo? = item?.topLineLabel
            if (label != null) {
                if (!StringUtil.isEmpty(label.color)) {
                    findViewById<TextView>(R.id.iv_tag).setTextColor(Color.parseColor(label.color))
                } else {
                    // A label without a colour gets the captured default instead of keeping the
                    // last order's colour.
                    findViewById<TextView>(R.id.iv_tag).setTextColor(tagTextColors)
                }
                if (!StringUtil.isEmpty(label.bgcolor)) {
                    findViewById<TextView>(R.id.iv_tag).setBackgroundColor(Color.parseColor(label.bgcolor))
                } else {
                    // Replaces any solid colour set for an earlier order with a fresh copy of the
                    // original background.
                    findViewById<TextView>(R.id.iv_tag).background = tagBackgroundState?.newDrawable()
                }
                if (!StringUtil.isEmpty(label.content)) {
                    findViewById<TextView>(R.id.iv_tag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.iv_tag).text = label.content
                }
            }
        }
    }

    inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>() {

        private var onClickListener: View.OnClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.order_item_order_for_shop_address, parent, false)
            return MyViewHolder(inflate)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Each position is below the capped count, so only the first three wares are bound.
            val item = itemList?.get(position)
            if (item != null) {
                if (!StringUtil.isEmpty(item.wareTypeDesc)) {
                    holder.tvLable?.visibility = View.VISIBLE
                    holder.tvLable?.text = item.wareTypeDesc
                } else {
                    holder.tvLable?.visibility = View.GONE
                }
                holder.tvWareName?.text = item.wareName
                holder.tvWareNumber?.text = "x" + item.wareCount.toString()
            }
            // The listener may be null, which clears one left by an earlier binding.
            holder.itemView.setOnClickListener(this.onClickListener)
        }

        fun setOnItemClickListener(listener: View.OnClickListener) {
            onClickListener = listener
        }

        override fun getItemCount(): Int {
            // For example, null gives 0, 2 wares give 2, and 7 wares give 3. The elvis operator
            // binds tighter than >, so the size is compared with the cap.
            return when {
                itemList == null -> 0
                itemList?.size ?: 0 > GATE_VALUE -> GATE_VALUE
                else -> itemList?.size ?: 0
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLable: TextView? = null
        var tvWareName: TextView? = null
        var tvWareNumber: TextView? = null

        init {
            tvLable = this.itemView.findViewById(R.id.tv_zengpin_lable)
            tvWareName = this.itemView.findViewById(R.id.tv_ware_name)
            tvWareNumber = this.itemView.findViewById(R.id.tv_ware_number)
        }
    }

}
