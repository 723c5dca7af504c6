/*
 * Horizontal row that shows a given number of filled rating icons, each 16dp square with a 4dp
 * right margin.
 */
package com.wm.priberix.pages.category.evalute.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.iteration.forEachIndex
import com.wm.priberix.R

class RatingViewContainer constructor(context : Context,attributeSet : AttributeSet) : LinearLayout(context,attributeSet) {
    private val inflater = LayoutInflater.from(context)

    private var itemLayoutParams: LayoutParams? = null

    init {
        orientation = HORIZONTAL
        // One LayoutParams instance is built here and passed to every icon that setRatingCount
        // adds.
        itemLayoutParams = LinearLayout.LayoutParams(DensityConverter.dpToPxRounded(16f),DensityConverter.dpToPxRounded(16f)).apply {
            rightMargin = DensityConverter.dpToPxRounded(4f)
        }
    }

    fun setRatingCount(count: Int) {
        // Clearing first makes each call replace the row, so a call with 3 after a call with 5
        // leaves three icons, not eight.
        if (this.childCount > 0) {
            this.removeAllViews()
        }

        count.forEachIndex {
            val ratingItem = ImageView(context)
            ratingItem.setImageResource(R.drawable.icon_rating_fill)
            this@RatingViewContainer.addView(ratingItem, itemLayoutParams)
        }
    }
}
