/*
 * Draws a divider drawable along the bottom edge of each visible row in a vertical RecyclerView,
 * and skips the last attached child when the adapter reports a "no more data" footer. onDraw
 * checks that a layout manager and drawable exist, then picks how many children to decorate.
 * drawVertical works out the horizontal span, clips to padding when needed, and places the
 * drawable under each child.
 */
package com.priberix.order.reyclerview.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import com.priberix.order.view.dialog.OrderMergeAdapter
import kotlin.math.roundToInt

class SimpleVerticaItemDecoration(context: Context) : DividerItemDecoration(context, 1) {
    private val mBounds: Rect = Rect()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || drawable == null) {
            return
        }
        // The parent's adapter must be an OrderMergeAdapter; hasNoMoreDataFooter decides whether
        // the last attached child is left undecorated.
        val adapter = parent.adapter as OrderMergeAdapter
        // The "no more data" footer gets no divider
        if (adapter.hasNoMoreDataFooter) {
            // This assumes the footer is the last attached child. For example, with 5 children and
            // the footer shown, dividers go under children 0 to 3 only.
            drawVertical(c, parent, parent.childCount - 1)
        } else {
            drawVertical(c, parent, parent.childCount)
        }
    }

    /**
     * 绘制纵向 item 分割线
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView, childCount: Int) {
        canvas.save()
        val left: Int
        val right: Int
        // When clipping to padding, the divider spans only the inner width and the canvas is
        // clipped so nothing paints over the padding. Otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left,
                parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        // With no children and the footer flag set, the count is -1; the early return still
        // balances the earlier save().
        if (childCount < 0) {
            canvas.restore()
            return
        }
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // The divider sits inside the bottom of the decorated bounds, margins included, and
            // follows translationY during animations. For example, bottom 300 with an intrinsic
            // height of 2 gives bounds 298 to 300.
            val bottom: Int = mBounds.bottom + child.translationY.roundToInt()
            val top: Int = bottom - (drawable?.intrinsicHeight ?: 0)
            drawable?.setBounds(left, top, right, bottom)
            drawable?.draw(canvas)
        }
        canvas.restore()
    }
}
