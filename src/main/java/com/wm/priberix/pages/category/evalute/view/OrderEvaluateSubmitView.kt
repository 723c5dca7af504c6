/*
 * Submit area of the order evaluation page: it inflates its own layout, keeps an anonymous flag
 * toggled by tapping the indicator, and dims or brightens the submit button. Taps are passed on
 * only to a ClickListener that has been assigned; without one they are dropped.
 */
package com.wm.priberix.pages.category.evalute.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.priberix.framework.views.GradientButton
import com.wm.priberix.R

/**
 * 订单评价页的提交区域组件
 */
class OrderEvaluateSubmitView constructor(ctx: Context, attrs: AttributeSet) :
    FrameLayout(ctx, attrs) {

    lateinit var ivIndicator: ImageView
    lateinit var gradientButton: GradientButton
    lateinit var flIndicator : View
    var clickListener : ClickListener? = null
    private var anonymous = false
    private var highLight = false

    fun isAnonymous(): Boolean {
        return anonymous
    }

    fun setAnonymous(status : Boolean) {
        this.anonymous = status
    }

    /**
     * Only stores the flag; the button's alpha is left as it is, unlike updateHighLight.
     */
    fun setHighLight(status: Boolean) {
        highLight = status
    }

    fun updateHighLight(status: Boolean) {
        highLight = status

        // Full opacity when highlighted, 40% otherwise.
        gradientButton.alpha = if (highLight) 1f else 0.4f
    }

    init {
        // The layout must be attached to this view first so the findViewById lookups below can
        // find its children.
        LayoutInflater.from(ctx).inflate(R.layout.view_order_evaluate_submit, this)
        ivIndicator = findViewById(R.id.iv_indicator)
        gradientButton = findViewById(R.id.gradient_btn)
        flIndicator = findViewById(R.id.fl_indicator)
        flIndicator.setOnClickListener {
            // The anonymous flag copies the indicator's selected state, so two taps return both to
            // where they started.
            ivIndicator.isSelected = !ivIndicator.isSelected
            setAnonymous(ivIndicator.isSelected)
            clickListener?.onAnonymousChanged(isAnonymous())
        }

        gradientButton.setOnClickListener {
            clickListener?.onClick2(it)
        }
    }

    interface ClickListener {

        fun onAnonymousChanged(anonymous : Boolean)

        fun onClick2(view: View)
    }
}
