/*
 * Computes per-cell offsets so that every gap between neighbouring cells equals the set spacing,
 * with or without an outer border. When a color is given, onDraw paints the same strips beneath
 * the items. The offsets come from the adapter position and the span count alone, and the Builder
 * collects the values before build().
 */
package com.wm.priberix.pages.photo.pictureselector.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontalSpacing between columns, verticalSpacing
 * between rows, and around the grid too when showEdge is set. A non-zero color paints the gaps.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean showEdge;
    private final Paint paint;

    private GridSpacingDecoration(Builder builder) {
        horizontalSpacing = builder.horizontalSpacing;
        verticalSpacing = builder.verticalSpacing;
        showEdge = builder.showEdge;
        // A color of 0 means no Paint, and onDraw then returns at once, so the gaps stay
        // see-through.
        if (builder.color != 0) {
            paint = new Paint();
            paint.setColor(builder.color);
        } else {
            paint = null;
        }
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager other than a grid counts as one span, so every item is column 0: with
        // showEdge it gets the full spacing on both sides, without it none.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed has no adapter position and keeps the offsets it was
        // handed.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        // The column and the first row are taken from the position alone, which matches the grid
        // only while every item takes one span.
        int column = position % spanCount;
        if (showEdge) {
            // The right part of column k and the left part of column k+1 add up to the spacing.
            // With spacing 30 and 3 spans, the left and right offsets are 30 and 10, then 20 and
            // 20, then 10 and 30, so each gap is 30 and each cell gives up 40.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Same 30 over 3 spans without edges: 0 and 20, 10 and 10, 20 and 0, so the outer
            // sides stay flush and each gap is 30.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        // One Rect is reused for every child; getItemOffsets writes into it before each child's
        // strips are drawn.
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // The top and bottom strips reach across the side offsets, and the side strips cover
            // only the child's height, so the corners are painted once.
            c.drawRect(l - offsets.left, t - offsets.top, r + offsets.right, t, paint);
            c.drawRect(l - offsets.left, b, r + offsets.right, b + offsets.bottom, paint);
            c.drawRect(l - offsets.left, t, l, b, paint);
            c.drawRect(r, t, r + offsets.right, b, paint);
        }
    }

    public static class Builder {
        private int horizontalSpacing;
        private int verticalSpacing;
        private int color;
        private boolean showEdge;

        public Builder(Context context) {
        }

        public Builder setHorizontalSpacing(int spacing) {
            horizontalSpacing = spacing;
            return this;
        }

        public Builder setVerticalSpacing(int spacing) {
            verticalSpacing = spacing;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setShowEdge(boolean showEdge) {
            this.showEdge = showEdge;
            return this;
        }

        public GridSpacingDecoration build() {
            return new GridSpacingDecoration(this);
        }
    }
}
