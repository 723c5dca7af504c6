package com.wm.priberix.pages.focus.adapter.decoration;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;

/**
 * For StaggeredGridLayoutManager
 */
public class StaggeredSpacingDecoration extends EdgeDividerDecoration {
    private RecyclerView.LayoutManager layoutManager;

    public StaggeredSpacingDecoration(Context context, RecyclerView.LayoutManager layoutManager) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    protected EdgeDividers getEdgeDividers(int itemPosition) {
        // Any other layout manager gets empty dividers, because the span data used below exists
        // only on staggered grids.
        if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            return new EdgeDividersBuilder().build();
        }

        // This is null for a position with no attached view, and that position falls through to
        // empty dividers.
        View view = layoutManager.findViewByPosition(itemPosition);
        if (view != null) {
            // The cast holds because views laid out by a StaggeredGridLayoutManager carry its
            // LayoutParams.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            if (params.isFullSpan()) {
                return new EdgeDividersBuilder().setBottom(true, 0, 8, 0, 0).build();
            } else if (params.getSpanIndex() == 0) {
                return new EdgeDividersBuilder().setLeft(true, 0, 10, 0, 0).setRight(true, 0, 4, 0, 0).setBottom(true, 0, 8, 0, 0).build();
            } else {
                return new EdgeDividersBuilder().setLeft(true, 0, 4, 0, 0).setRight(true, 0, 10, 0, 0).setBottom(true, 0, 8, 0, 0).build();
            }
        }

        return new EdgeDividersBuilder().build();
    }
}
