/*
 * Picks per-item dividers from orientation, spacing and edgeSpacing in one nested expression. With
 * no adapter, orientation 0 gives each item a right divider and the first item a left one as well,
 * so both ends of a horizontal row are spaced; any other orientation gives each item a bottom
 * divider. With an adapter, the last position gets none, and the others get a right or bottom
 * divider by orientation.
 */
package com.wm.priberix.pages.home.adapter.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;

public class SpaceDecoration extends EdgeDividerDecoration {
    /**
     * 0，横向 ，1：竖向
     */
    private int orientation;
    private RecyclerView.Adapter adapter = null;
    private int spacing;
    private int edgeSpacing;

    public SpaceDecoration(Context context, int orientation, int spacing, int edgeSpacing) {
        super(context);
        this.orientation = orientation;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }


    @Override
    protected EdgeDividers getEdgeDividers(int itemPosition) {
        // Example: horizontal with no adapter, item 0 gets left and right dividers, while item 3
        // gets a right one only.
        return adapter == null ? (orientation == 0 ? (itemPosition == 0 ? new EdgeDividersBuilder().setLeft(true, spacing, edgeSpacing, 0, 0).setRight(true, spacing, edgeSpacing, 0, 0).build() : new EdgeDividersBuilder().setRight(true, spacing, edgeSpacing, 0, 0).build()) : new EdgeDividersBuilder().setBottom(true, spacing, edgeSpacing, 0, 0).build())
                : (itemPosition == adapter.getItemCount() - 1 ? new EdgeDividersBuilder().build() : (orientation == 0 ? new EdgeDividersBuilder().setRight(true, spacing, edgeSpacing, 0, 0).build() : new EdgeDividersBuilder().setBottom(true, spacing, edgeSpacing, 0, 0).build()));
    }
}
