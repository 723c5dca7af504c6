/*
 * Draws a horizontal row of filled rating icons, one per count. Each icon is a 16dp square with a
 * 4dp right margin.
 */
package com.priberix.order.orderevaluation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.priberix.order.R
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.iteration.forEachIndex as repeatTimes

class RatingViewContainer(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private val layoutInflater: LayoutInflater

    /**
     * A single params object is shared by every icon added.
     */
    private var params: LinearLayout.LayoutParams? = null

    init {
        orientation = HORIZONTAL
        layoutInflater = LayoutInflater.from(context)
        params = LinearLayout.LayoutParams(DensityConverter.dpToPxRounded(16f), DensityConverter.dpToPxRounded(16f))
        params?.rightMargin = DensityConverter.dpToPxRounded(4f)
    }

    fun addChildByCount(count: Int) {
        // Clearing first makes repeated calls replace the icons rather than append to them; a
        // count of 3 and then 2 leaves two icons.
        if (childCount > 0) {
            removeAllViews()
        }
        count.repeatTimes {
            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.icon_rating_fill)
            addView(imageView, params)
        }
    }
}
