/*
 * Gives each RecyclerView item a divider on one edge, built from spacing and edgeSpacing through
 * EdgeDividersBuilder: the right edge for orientation 0, the bottom edge for any other value. When
 * an adapter is supplied, the item at the adapter's last position gets no divider; without an
 * adapter, every item gets one. EdgeDividerDecoration asks getEdgeDividers for this per item
 * position.
 */
package com.wm.priberix.pages.home.adapter.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;

/**
 * 横向/竖向列表拼接,垂直跟水平间隔color,当adapter不为null时，最后一个里面不显示间隔
 */
public class AdapterSpaceDecoration extends EdgeDividerDecoration {
    /**
     * 0，横向 ，1：竖向
     */
    private int orientation;
    /**
     * Stays null under the four-argument constructor, which selects the branch that decorates
     * every item.
     */
    private RecyclerView.Adapter adapter = null;
    private int spacing;
    private int edgeSpacing;


    public AdapterSpaceDecoration(Context context, int orientation, int spacing, int edgeSpacing) {
        super(context);
        this.orientation = orientation;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    public AdapterSpaceDecoration(Context context, RecyclerView.Adapter adapter, int orientation, int spacing, int edgeSpacing) {
        super(context);
        this.adapter = adapter;
        this.orientation = orientation;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    protected EdgeDividers getEdgeDividers(int itemPosition) {
        if (adapter == null) {
            return orientation == 0 ?
                    new EdgeDividersBuilder().setRight(true, spacing, edgeSpacing, 0, 0).build()
                    : new EdgeDividersBuilder().setBottom(true, spacing, edgeSpacing, 0, 0).build();
        } else {
            // Read on every call, so the bare position follows the adapter's current size; for
            // example, 5 items give lastPos 4.
            int lastPos = adapter.getItemCount() - 1;
            // Logs both positions at error level on each call.
            DMLog.e("lastPos===" + lastPos + "---itemPosition===" + itemPosition);
            if (itemPosition == lastPos) {
                // An empty builder gives dividers with no edge set.
                return new EdgeDividersBuilder().build();
            } else {
                return orientation == 0 ?
                        new EdgeDividersBuilder().setRight(true, spacing, edgeSpacing, 0, 0).build()
                        : new EdgeDividersBuilder().setBottom(true, spacing, edgeSpacing, 0, 0).build();

            }
        }
    }
}
