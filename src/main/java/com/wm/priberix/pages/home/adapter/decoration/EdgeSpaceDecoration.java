/*
 * Spaces a row of items with transparent dividers of width 10. The first item gets one on both its
 * left and right, and every later item only on its right, so neighbours are separated by a single
 * divider and both outer ends are padded.
 */
package com.wm.priberix.pages.home.adapter.decoration;

import android.content.Context;
import android.graphics.Color;

import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividerDecoration;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividers;
import com.wm.priberix.pages.home.adapter.decoration2.EdgeDividersBuilder;

public class EdgeSpaceDecoration extends EdgeDividerDecoration {

    public EdgeSpaceDecoration(Context context) {
        super(context);
    }

    @Override
    protected EdgeDividers getEdgeDividers(int itemPosition) {
        // Only position 0 needs a left edge, since every later item's left side is covered by its
        // neighbour's right divider.
        if (itemPosition == 0) {
            return new EdgeDividersBuilder().setLeft(true, Color.TRANSPARENT, 10, 0, 0)
                    .setRight(true, Color.TRANSPARENT, 10, 0, 0).build();
        } else {
            return new EdgeDividersBuilder().setRight(true, Color.TRANSPARENT, 10, 0, 0).build();//设置EdgeDivider 一个提供者
        }
    }
}
