package com.dranevia.ui.flowview.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dranevia.ui.flowview.IChooseModel

/**
 * A FlowView of ChooseItemViews where one item at a time is chosen: tapping a checkable item
 * checks it and unchecks the others, tapping the checked one unchecks it unless that would leave
 * fewer than minChooseCount checked. The listener gets the item's view, position, model, its new
 * checked state and the count of checked items.
 */
class ChooseFlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlowView(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int?, model: IChooseModel?, isChecked: Boolean?, checkedCount: Int?)
    }

    private val itemViews = ArrayList<ChooseItemView>()
    private val models = ArrayList<IChooseModel>()
    private var minChooseCount = 0
    private var onItemClickListener: OnItemClickListener? = null

    fun setMinChooseCount(count: Int) {
        minChooseCount = count
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun addItemView(itemView: ChooseItemView, model: IChooseModel) {
        val position = itemViews.size
        itemViews.add(itemView)
        models.add(model)
        itemView.bind(model)
        itemView.setOnClickListener { onItemTapped(position) }
        if (itemView.layoutParams != null) addView(itemView, itemView.layoutParams) else addView(itemView)
    }

    /**
     * Shows model in place of the item at position.
     */
    fun notifyItem(position: Int, model: IChooseModel) {
        if (position !in models.indices) return
        models[position] = model
        itemViews[position].bind(model)
    }

    private fun onItemTapped(position: Int) {
        val model = models[position]
        if (!model.getChooseItemCheckable()) return
        if (model.getChooseItemChecked()) {
            if (models.count { it.getChooseItemChecked() } <= minChooseCount) return
            model.setChooseItemChecked(false)
        } else {
            models.forEachIndexed { index, other ->
                if (index != position && other.getChooseItemChecked()) {
                    other.setChooseItemChecked(false)
                    itemViews[index].bind(other)
                }
            }
            model.setChooseItemChecked(true)
        }
        itemViews[position].bind(model)
        onItemClickListener?.onItemClick(itemViews[position], position, model, model.getChooseItemChecked(),
            models.count { it.getChooseItemChecked() })
    }
}
