/*
 * ScrollView that caps its own height. It measures its first child with the incoming specs and
 * reports the child's width together with the smaller of the child's height and a maximum. The
 * maximum comes from the scrollMaxHeight attribute, or 200dp if that is not set.
 */
package com.priberix.mine.view.scan

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import com.priberix.mine.R
import com.dranevia.tool.density.DensityConverter

import kotlin.math.min

class MaxHeightScrollView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {
    var attrs: AttributeSet?
    private var maxHeight = DEFAULT_MAX_HEIGHT
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child: View = getChildAt(0)
        child.measure(widthMeasureSpec, heightMeasureSpec)
        val childHeight: Int = child.measuredHeight
        val width: Int = child.measuredWidth
        // With a maxHeight of 600px, a 900px child gives a 600px view and a 400px child gives a
        // 400px view.
        setMeasuredDimension(width, min(childHeight, maxHeight))

    }

    companion object {
        var DEFAULT_MAX_HEIGHT: Int = DensityConverter.dpToPxRounded(200.0f)
    }

    init {
        this.attrs = attrs
        // Without attrs, maxHeight stays at DEFAULT_MAX_HEIGHT.
        if (this.attrs != null) {
            val array: TypedArray = context!!.obtainStyledAttributes(this.attrs, R.styleable.MaxHeightScrollView)
            // The attribute is read as a pixel offset, so a dimension value is truncated to whole
            // pixels.
            maxHeight = array.getDimensionPixelOffset(R.styleable.MaxHeightScrollView_scrollMaxHeight,
                    DEFAULT_MAX_HEIGHT)
            array.recycle()
        }
    }
}
