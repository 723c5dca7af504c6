/*
 * Draws the theme's list divider between cells of a grid-style RecyclerView and reserves space for
 * it around each item. getItemOffsets uses adapter positions and the span count to give each item
 * a right gap, a bottom gap or both. onDraw paints the same drawable into those gaps for the
 * children currently attached: horizontal bars under children not in the final row, and vertical
 * bars right of children not in the last column. The span count comes from a GridLayoutManager or
 * a StaggeredGridLayoutManager, and the row and column tests branch on which one is set and, for
 * the staggered case, on its orientation.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * GridLayoutManager分割线处理
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute set, so obtainStyledAttributes returns at index 0 the drawable that
     * the current theme assigns to android:listDivider.
     */
    private static final int[] ATTRS = new int[] {
        android.R.attr.listDivider
    };
    /**
     * Its intrinsic width and height set both the reserved gaps and the thickness of the painted
     * bars, so this one drawable drives both layout and drawing.
     */
    private Drawable divider;

    public GridDividerDecoration(Context context) {
        // Resolved against the context's theme; the TypedArray is recycled right after reading
        // because it is a pooled resource.
        final TypedArray attributes = context.obtainStyledAttributes(ATTRS);
        divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes reuse the same drawable, so each bar gets its bounds set and is drawn before
        // the next bar's bounds replace them.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        // Children in the last, possibly partial, row are skipped. With 7 attached children and 3
        // spans the remainder is 1, so offset is 1 and bars go under children 0–5. With 6 children
        // the remainder is 0, offset becomes a full row of 3, and bars go under children 0–2.
        int spanIndex = childCount % spanCount;
        int offset = spanIndex == 0 ? spanCount : spanIndex;
        for (int i = 0; i < childCount - offset; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extends one divider width past the right margin to fill the corner where this bar
            // meets the vertical bar beside it.
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            // The bar starts just below the child's bottom margin, inside the bottom gap reserved
            // by getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {
            // Skips the last column by child index: with 3 spans, indices 2, 5 and 8 get no
            // vertical bar. This is the index among attached children, not the adapter position.
            if (i % spanCount != (spanCount - 1)) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                // The bar sits just past the right margin and spans the child's full height,
                // including its vertical margins.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // Uses the adapter's total item count, not the attached child count, so the row and column
        // tests are based on the whole data set.
        int childCount = parent.getAdapter().getItemCount();
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // The last-row check runs first, so an item that is in both the last row and the last
        // column still gets a right gap of one divider width and no bottom gap.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) { // 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) { // 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    /**
     * Returns -1 when the layout manager is neither grid type.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the count down to whole rows, and positions at or past that count belong to
            // the last row. With 7 items and 3 spans the count becomes 6, so only position 6
            // matches.
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 如果是最后一列，则不需要绘制右边
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // 如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // In a horizontal staggered layout, columns follow the scroll direction, so the
                // same round-down used for the vertical last-row case marks the final column.
                childCount = childCount - childCount % spanCount;
                // 如果是最后一列，则不需要绘制右边
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }
}
