package com.priberix.order.orderevaluation

import com.wm.priberix.business.dto.evalute.OrderWareRateDetail
import com.wm.priberix.pages.category.holder.OrderEvaluateViewHolder

/**
 * The delivery rating row of the order module's look-up page: the app's [OrderEvaluateViewHolder]
 * (user, stars, tags, comment, reply, pictures) under the module's names.
 */
typealias DeliveryEvaluationResultViewHolder = OrderEvaluateViewHolder

fun DeliveryEvaluationResultViewHolder.setData(model: OrderWareRateDetail?) = bind(model)
