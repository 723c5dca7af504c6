/*
 * Sets per-item spacing for a StaggeredGridLayoutManager. When there is more than one span, an
 * item in span 0 gets the border on its left and half the gap on its right, and an item in any
 * other span gets half the gap on its left and the border on its right. Every item that is not
 * full-span also gets the gap below it. Under any other layout manager, outRect is left as it is.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int gap;//最小间隔
    private int border;//边框至边的距离
    private Context context;

    /**
     * 瀑布流布局的间隔：列间距为gap，首列左侧与末列右侧留border
     */
    public GridSpacingItemDecoration(Context context, int gap, int border) {
        this.context = context;
        this.gap = gap;
        this.border = border;
    }

    /**
     * Example with gap 10 and border 8 in two columns: the left item gets left 8 and right 5, and
     * the right item gets left 5 and right 8. That leaves 10 between the two columns.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This may be null, or a non-staggered manager; both fail the instanceof test, so no
        // offsets are set.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            // The cast holds because a StaggeredGridLayoutManager always gives its children its
            // own LayoutParams type.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int currentSpanIndex = params.getSpanIndex();
            // Full-span rows, such as a header or footer, keep zero side offsets so they stay edge
            // to edge. A single column gets no side spacing either.
            if (!params.isFullSpan() && spanCount > 1) {
                if (currentSpanIndex % spanCount == 0) {//第一列
                    outRect.left = border;
                    // Integer division drops the remainder, so with an odd gap of 11 each side
                    // gets 5 and the two columns sit 10 apart.
                    outRect.right = gap / 2;
                } else {//后面的列
                    outRect.left = gap / 2;
                    outRect.right = border;
                }
            }

            // Every item for which params.isFullSpan() is false also gets the full gap below it.
            if (!params.isFullSpan()) {//非头尾
                outRect.bottom = gap;
            }
        }
    }
}
