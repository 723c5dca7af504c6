/*
 * Shows one IChooseModel as a chip. bind copies the title into the centred tagView, then turns the
 * model's checkable and checked flags into the enabled and selected states and into one of three
 * background drawables. The drawables must be set through the three setters before bind runs.
 */
package com.dranevia.ui.flowview.impl

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.dranevia.ui.flowview.IChooseModel

/**
 * One choosable chip of a ChooseFlowView: its tagView shows the model's title, and its background
 * is the selected, unselected or unselectable drawable given (none while not given), after the
 * model's state.
 */
open class ChooseItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    val tagView: TextView = TextView(context)
    /**
     * Drawable ids stay 0 until set, and setBackgroundResource(0) then removes the background.
     */
    private var selectedRes = 0
    private var unselectedRes = 0
    private var unselectableRes = 0

    init {
        tagView.gravity = Gravity.CENTER
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_IN_PARENT)
        addView(tagView, params)
    }

    fun setChooseViewSelected(res: Int) {
        selectedRes = res
    }

    fun setChooseViewUnselected(res: Int) {
        unselectedRes = res
    }

    fun setChooseViewUnselectable(res: Int) {
        unselectableRes = res
    }

    fun setInnerTagLayoutParams(params: LayoutParams) {
        tagView.layoutParams = params
    }

    open fun bind(model: IChooseModel) {
        tagView.text = model.getChooseItemTitle()
        isEnabled = model.getChooseItemCheckable()
        isSelected = model.getChooseItemChecked()
        tagView.isSelected = isSelected
        // Checkable is tested first, so a checked but uncheckable model still gets
        // unselectableRes.
        val res = when {
            !model.getChooseItemCheckable() -> unselectableRes
            model.getChooseItemChecked() -> selectedRes
            else -> unselectedRes
        }
        setBackgroundResource(res)
    }
}
