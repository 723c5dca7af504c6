/*
 * Supplies per-item edge spacing for a RecyclerView by overriding getEdgeDividers from
 * EdgeDividerDecoration, which passes in an adapter position. Only a StaggeredGridLayoutManager
 * whose view for that position is currently attached gets non-empty dividers. Full-span items get
 * just a bottom divider with zero values, while regular cells get left, right and bottom spacing,
 * plus top spacing for the first two positions.
 */
package com.wm.priberix.views.homepage.adapter.spacing;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;

public class SpacingProvider extends EdgeDividerDecoration {

    /**
     * Set once in the constructor and used to find item views and read their layout params.
     */
    private RecyclerView.LayoutManager layoutManager;

    public SpacingProvider(Context context,RecyclerView.LayoutManager layoutManager) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    protected EdgeDividers getEdgeDividers(int position) {
        EdgeDividers dividers;
        if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                int weight = 0;
                // Positions 0 and 1 get a top value of 10 and later cells 0, e.g. position 1
                // builds setTop(true,0,10,0,0) and position 2 builds setTop(true,0,0,0,0).
                if(position == 0 || position == 1)
                    weight = 10;
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
                if (lp.isFullSpan()) {
                    dividers = new EdgeDividersBuilder()
                            .setBottom(true,0,0,0,0)
                            .build();
                } else {
                    lp.getSpanIndex();
                    //有的加点上边距
                    dividers = new EdgeDividersBuilder()
                            .setLeft(true, 0, 5, 0, 0)
                            .setRight(true, 0, 5, 0, 0)
                            .setTop(true,0,weight,0,0)
                            .setBottom(true,0,10,0,0)
                            .build();
                }
            } else {
                // A position whose view is not attached, or any other layout manager, gets an
                // empty builder result.
                dividers = new EdgeDividersBuilder().build();
            }
        } else {
            dividers = new EdgeDividersBuilder().build();
        }
        return dividers;
    }
}
