package com.wm.priberix.dealpicture.widget.nestedrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The inner list of a [ParentRecyclerView]: a plain RecyclerView whose nested scrolling the parent
 * takes up (see [ParentRecyclerView.onNestedPreScroll]).
 */
open class ChildRecyclerView @JvmOverloads constructor(
        open var mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RecyclerView(mContext, attrs, defStyleAttr) {

    init {
        isNestedScrollingEnabled = true
    }
}
