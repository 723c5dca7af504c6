/*
 * Bottom bar with an anonymous toggle and a submit button, both forwarding taps to clickListener.
 * isAnonymous follows the indicator's selected state after each tap. changeSubmitStatus changes
 * only the button's opacity, so the button still receives clicks when dimmed.
 */
package com.priberix.order.orderevaluation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.priberix.framework.views.GradientButton
import com.priberix.order.R

class OrderEvaluateSubmitView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet) : FrameLayout(ctx, attrs){

    var isHighLight = false

    lateinit var ivIndicator:ImageView
    lateinit var gradientButton:GradientButton
    lateinit var flIndicator:View
    /**
     * While this is null, taps on the toggle still change its state but notify no one.
     */
    var clickListener: ClickListener? = null
    var isAnonymous:Boolean = false

    interface ClickListener{
        fun onAnonymousClick(isAnonymous:Boolean)
        fun onSubmitClick(view: View)
    }

    init {
        LayoutInflater.from(ctx).inflate(R.layout.order_view_order_evaluate_submit,this)
        ivIndicator = findViewById(R.id.iv_indicator)
        gradientButton = findViewById(R.id.gradient_btn)

        flIndicator = findViewById(R.id.fl_indicator)

        flIndicator.setOnClickListener {
            // The selected state flips first, so isAnonymous and the listener both get the new
            // value.
            ivIndicator.isSelected = !ivIndicator.isSelected
            isAnonymous = ivIndicator.isSelected
            clickListener?.onAnonymousClick(isAnonymous)
        }

        gradientButton.setOnClickListener {
            clickListener?.onSubmitClick(it)
        }

    }

    fun changeSubmitStatus(isHighLight:Boolean){
        this.isHighLight = isHighLight
        // Not highlighted shows the button at 40% opacity.
        gradientButton.alpha = if (isHighLight) 1f else 0.4f
    }
}
