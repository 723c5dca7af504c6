/*
 * Reports a click on an award button, using an empty string for any missing award field, then
 * navigates to the award's URL.
 */
package com.wm.priberix.pages.category.adapter

import android.view.View
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.garouter.navigator.GANavigator
import com.wm.priberix.business.dto.evalute.AwardHint

/**
 * 奖励按钮点击事件
 */
internal class AwardClickListener(private val element: AwardHint?) : View.OnClickListener {
    override fun onClick(v: View) {
        onElementClick(element?.elementId ?: "", element?.awardName ?: "", element?.awardUrl ?: "")
        GANavigator.getInstance().forward(element?.awardUrl)
    }
}
