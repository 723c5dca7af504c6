/*
 * Alternates dividers by position over a HeaderAndFooterWrapper adapter. The wrapper's first and
 * last positions get none. Odd positions get left 10 and right 5, even positions get left 5 and
 * right 10, and both get a bottom of 10. If an odd and an even position sit side by side in two
 * columns, the gap between them is 5 + 5 = 10, matching the 10 on each outer edge.
 */
package com.wm.priberix.pages.home.adapter.decoration;

import android.content.Context;
import android.graphics.Color;

import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * Same striping as StripedItemDecoration, but built on a HeaderAndFooterWrapper adapter.
 */
public class StripedHeaderDecoration extends EdgeDividerDecoration {
    public StripedHeaderDecoration(Context context, HeaderAndFooterWrapper adapter) {
        super(context);
        this.adapter = adapter;
    }

    /**
     * Field initializers run before the constructor body, so this value is set even though it is
     * declared after the constructor.
     */
    private int dividerColor = Color.parseColor("#f5f5f5");

    private final HeaderAndFooterWrapper adapter;

    @Override
    protected EdgeDividers getEdgeDividers(int itemPosition) {
        // Counts over the wrapper, so its header and footer views are included in the positions.
        int lastPos = adapter.getItemCount() - 1;
        EdgeDividersBuilder builder = new EdgeDividersBuilder();

        if (itemPosition == 0 || itemPosition == lastPos) {
            return builder.build();
        } else if (itemPosition % 2 == 1) {//右侧间距小
            return builder.setLeft(true, dividerColor, 10, 0, 0).setRight(true, dividerColor, 5, 0, 0).setBottom(true, dividerColor, 10, 0, 0).build();
        } else {
            return builder.setLeft(true, dividerColor, 5, 0, 0).setRight(true, dividerColor, 10, 0, 0).setBottom(true, dividerColor, 10, 0, 0).build();
        }
    }
}
