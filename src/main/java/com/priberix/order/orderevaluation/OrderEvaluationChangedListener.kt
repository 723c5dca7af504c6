package com.priberix.order.orderevaluation

import android.view.View

import com.wm.priberix.business.dto.evalute.OrderEvaluateRewardVO
import com.wm.priberix.business.dto.evalute.OrderRateModel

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
    fun onTagRewardChanged(tagAwards:List<OrderEvaluateRewardVO>?, isDelete:Boolean =false, tagView: View? = null )

    /**
     * 图片评价的奖励
     */
    fun onImgGridRewardChanged(imgAwards: List<OrderEvaluateRewardVO>?, isDelete:Boolean = false)
}
