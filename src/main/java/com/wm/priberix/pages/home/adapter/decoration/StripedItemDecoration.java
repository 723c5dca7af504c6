/*
 * Draws #f5f5f5 dividers that alternate with position parity and skips the adapter's first and
 * last positions. The adapter passed in supplies the count used to find the last position on each
 * call.
 */
package com.wm.priberix.pages.home.adapter.decoration;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;

public class StripedItemDecoration extends EdgeDividerDecoration {


    /**
     * Must be non-null, since getEdgeDividers reads its count on every call.
     */
    private RecyclerView.Adapter adapter;
    private int dividerColor = Color.parseColor("#f5f5f5");

    public StripedItemDecoration(Context context, RecyclerView.Adapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected EdgeDividers getEdgeDividers(int itemPosition) {
        // Example with 6 items, lastPos 5: positions 0 and 5 stay bare, 1 and 3 get left 10 and
        // right 5, and 2 and 4 get left 5 and right 10, each of the four with bottom 10.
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
