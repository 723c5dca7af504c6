package com.priberix.order.orderevaluation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.utils.AndroidUtil
import com.priberix.garouter.navigator.GANavigator
import com.priberix.order.R
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.evalute.OrderWareRateDetail
import com.wm.priberix.business.dto.evalute.OrderWareRateSuccessResponse
import com.priberix.order.reyclerview.itemdecoration.VerticalSpaceItemDecoration
import com.dranevia.tool.density.DensityConverter

class OrderEvaluteSuccessAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context
    private val layoutInflater: LayoutInflater

    init {
        this.context = context
        this.layoutInflater = LayoutInflater.from(this.context)
    }

    companion object {
        const val ITEM_TYPE_HEADER = 100
        const val ITEM_TYPE_REWARD = 200

        /**
         * 未评价订单列表
         */
        const val ITEM_TYPE_UNEVALUATE_LIST = 300

        /**
         * 未评价订单列表为空
         */
        const val ITEM_TYPE_UNEVALUATE_EMPTY = 400
    }

    var response: OrderWareRateSuccessResponse? = null
    var unEvaluateOrderList: ArrayList<FrontOrderVO>? = null
    var data: List<OrderWareRateDetail>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View?
        return when (viewType) {
            ITEM_TYPE_HEADER -> {
                view = layoutInflater.inflate(R.layout.order_item_order_evalutation_success_header, parent, false)
                HeaderViewHolder(view)
            }
            ITEM_TYPE_REWARD -> {
                view = layoutInflater.inflate(R.layout.order_item_recycler_view, parent, false)
                RewardViewHolder(view)
            }

            ITEM_TYPE_UNEVALUATE_EMPTY -> {
                view = layoutInflater.inflate(R.layout.order_item_order_evalutation_success_empty, parent, false)
                EmptyViewHolder(view)
            }

            else -> {
                view = layoutInflater.inflate(R.layout.order_item_recycler_view, parent, false)
                UnEvaluateOrderViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (response?.awardHints.isNullOrEmpty()) {
            2
        } else {
            3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.setData()
            }
            is RewardViewHolder -> {
                holder.recyclerView?.adapter = OrderEvaluteRewardAdapter(context, response?.awardHints)
            }

            is EmptyViewHolder -> {}

            else -> {
                (holder as UnEvaluateOrderViewHolder).recyclerView?.adapter = OrderUnEvaluateAdapter(context, unEvaluateOrderList)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ITEM_TYPE_HEADER
        }

        if (position == 1 && itemCount == 3) {
            return ITEM_TYPE_REWARD
        }

        val hasUnEvaluateOrderList = response?.isHaveCommentOrder == true && unEvaluateOrderList?.isEmpty() == false

        return when (hasUnEvaluateOrderList) {
            true -> {
                ITEM_TYPE_UNEVALUATE_LIST
            }
            else -> {
                ITEM_TYPE_UNEVALUATE_EMPTY
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvEvaluationSuccessDes: TextView? = null
        var tvLookupEvaluation: TextView? = null
        var tvGoAny: TextView? = null

        init {
            tvEvaluationSuccessDes = itemView.findViewById(R.id.tv_evaluation_success_des)
            tvLookupEvaluation = itemView.findViewById(R.id.tv_go_see_detail)
            tvGoAny = itemView.findViewById(R.id.tv_go_any)

            tvGoAny!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    var learnUrl = ""
                    if (response != null) {
                        learnUrl = response?.learnUrl.orEmpty()
                    }
                    onElementClick("valuationsuccess_goaround", "评价成功_去逛逛", learnUrl)
                    GANavigator.getInstance().forward(response?.learnUrl)
                }
            })

            tvLookupEvaluation!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    var rateUrl = ""
                    if (response != null) {
                        rateUrl = response?.rateUrl.orEmpty()
                    }
                    onElementClick("valuationsuccess_view", "评价成功_查看评价", rateUrl)
                    GANavigator.getInstance().forward(response?.rateUrl)
                }
            })
        }

        fun setData() {
            if (tvEvaluationSuccessDes != null) {
                tvEvaluationSuccessDes?.text = response?.wareDetailDesc
            }

            if (response?.rateTitle.isNullOrEmpty()) {
                tvLookupEvaluation?.visibility = View.GONE
            } else {
                tvLookupEvaluation?.visibility = View.VISIBLE
                tvLookupEvaluation?.text = response?.rateTitle
                tvLookupEvaluation?.setPadding(DensityConverter.dpToPxRounded(24f), DensityConverter.dpToPxRounded(7f), DensityConverter.dpToPxRounded(24f), DensityConverter.dpToPxRounded(7f))
            }

            if (response?.learnTitle.isNullOrEmpty()) {
                tvGoAny?.visibility = View.GONE
            } else {
                tvGoAny?.visibility = View.VISIBLE
                tvGoAny?.text = response?.learnTitle
                tvGoAny?.setPadding(DensityConverter.dpToPxRounded(24f), DensityConverter.dpToPxRounded(7f), DensityConverter.dpToPxRounded(24f), DensityConverter.dpToPxRounded(7f))
            }

            if (tvGoAny?.visibility == View.VISIBLE && tvLookupEvaluation?.visibility == View.VISIBLE) {
                val goAnyWidth = AndroidUtil.getCharacterWidth(context, response?.learnTitle, 13f)
                val evluationWidth = AndroidUtil.getCharacterWidth(context, response?.rateTitle, 13f)
                val width = Math.max(goAnyWidth, evluationWidth) + DensityConverter.dpToPxRounded(48f)
                tvGoAny?.layoutParams?.width = width
                tvGoAny?.setPadding(0, DensityConverter.dpToPxRounded(7f), 0, DensityConverter.dpToPxRounded(7f))
                tvLookupEvaluation?.setPadding(0, DensityConverter.dpToPxRounded(7f), 0, DensityConverter.dpToPxRounded(7f))
                tvLookupEvaluation?.layoutParams?.width = width
            }
        }
    }

    inner class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView? = null

        init {
            recyclerView = itemView.findViewById(R.id.recycler_view)
            recyclerView?.isNestedScrollingEnabled = false
            recyclerView?.setBackgroundResource(R.drawable.framework_shape_white_corner_8)
        }
    }

    /**
     * 未评价订单列表
     */
    inner class UnEvaluateOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView? = null

        init {
            recyclerView = itemView.findViewById(R.id.recycler_view)
            recyclerView?.isNestedScrollingEnabled = false
            recyclerView?.background = null
            recyclerView?.addItemDecoration(VerticalSpaceItemDecoration(DensityConverter.dpToPxRounded(12f)))
        }
    }

    /**
     * 未评价订单列表为空
     */
    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
