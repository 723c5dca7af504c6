package com.priberix.order.orderevaluation

import android.view.View

import com.priberix.order.response.OrderEvaluateRewardVO
import com.priberix.order.response.OrderRateModel

/*
* 订单评价变化的监听
 */
interface OrderEvaluationChangedListener {

    /**
     * 星级评分项的监听
     */
    fun onStarChanged(orderRateModel: OrderRateModel, pos: Int)

    /**
     * 晒图tags奖励项的监听
     */
    fun onTagRewardChanged(tagAwards:List<OrderEvaluateRewardVO>, isDelete:Boolean =false, tagView: View? = null )

    /**
     * 图片评价的奖励
     */
    fun onImgGridRewardChanged(imgAwards: List<OrderEvaluateRewardVO>, isDelete:Boolean = false)
}
