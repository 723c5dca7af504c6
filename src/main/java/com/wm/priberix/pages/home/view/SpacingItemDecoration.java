package com.wm.priberix.pages.home.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same gap (in pixels) to the right of and below every item of a grid.
 */
class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, spacing, spacing);
    }
}
