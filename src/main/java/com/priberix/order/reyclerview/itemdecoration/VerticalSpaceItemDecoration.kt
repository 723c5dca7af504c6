/*
 * Reserves space below each row through getItemOffsets. Every item gets verticalSpaceHeight except
 * the adapter's last item, which gets lastSpaceHeight (0 by default).
 */
package com.priberix.order.reyclerview.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 设置 item 间距
 */
class VerticalSpaceItemDecoration @JvmOverloads constructor(var verticalSpaceHeight: Int, var lastSpaceHeight: Int = 0) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Adding 1 makes the position 1-based, so it equals itemCount only on the last item; with
        // itemCount 5, layout position 4 becomes 5.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition + 1
        val adapter = parent.adapter

        when {
            //最后一项
            adapter != null && position == adapter.itemCount -> {
                outRect.bottom = lastSpaceHeight
            }
            else -> {
                outRect.bottom = verticalSpaceHeight
            }
        }

    }
}
