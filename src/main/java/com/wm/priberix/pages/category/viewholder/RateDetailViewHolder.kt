package com.wm.priberix.pages.category.viewholder

import com.wm.priberix.pages.category.holder.OrderEvaluateViewHolder

/**
 * The order/delivery rating row holder: EvaluateResultAdapter names it RateDetailViewHolder.
 */
typealias RateDetailViewHolder = OrderEvaluateViewHolder
