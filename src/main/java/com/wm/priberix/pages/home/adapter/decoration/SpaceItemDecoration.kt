package com.wm.priberix.pages.home.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 首页列表垂直间距处理类
 */
class SpaceItemDecoration(private val verticalSpaceHeight: Int,private val lastSpaceHeight : Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition + 1
        val adapter = parent.adapter
        // Only the view whose layout position plus one equals the item count gets lastSpaceHeight; zero falls
        // back to verticalSpaceHeight, as does a missing adapter.
        if (pos == adapter?.itemCount) {
            if (lastSpaceHeight != 0) {
                outRect.bottom = lastSpaceHeight
            }else {
                outRect.bottom = verticalSpaceHeight
            }
        }else {
            outRect.bottom = verticalSpaceHeight
        }
    }
}
