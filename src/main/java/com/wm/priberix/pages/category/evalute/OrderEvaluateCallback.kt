/*
 * Callback contract through which the order evaluation page reports a changed rating with its item
 * position, and changes to the checked reward tags along with whether all of them are checked.
 */
package com.wm.priberix.pages.category.evalute

import android.view.View
import com.wm.priberix.business.dto.evalute.OrderEvaluateRewardVO
import com.wm.priberix.business.dto.evalute.OrderRateModel

interface OrderEvaluateCallback {
    fun onRateChanged(orderRate: OrderRateModel?, position: Int)

    fun onTagRewardChanged(checkedRewardTags : List<OrderEvaluateRewardVO>?, hasCheckedAll : Boolean = false, checkedTag : View?=null)

    fun onRewardTagsChanged(checkedTags : List<OrderEvaluateRewardVO>?, hasCheckedAll : Boolean)
}
