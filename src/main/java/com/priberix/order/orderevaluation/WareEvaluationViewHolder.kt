package com.priberix.order.orderevaluation

import com.wm.priberix.business.dto.evalute.WareRate
import com.wm.priberix.pages.category.holder.WareRateViewHolder

/**
 * A ware's rating row of the order module's look-up page: the app's [WareRateViewHolder] (title,
 * comment, tags, stars, reply, pictures; no divider under the last row) under the module's names.
 */
typealias WareEvaluationViewHolder = WareRateViewHolder

fun WareEvaluationViewHolder.setData(rate: WareRate?, lastLine: Boolean) = bindWareRate(rate, lastLine)
