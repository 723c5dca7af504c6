/*
 * Gives each adapter position of a list shown through a HeaderAndFooterWrapper its own divider
 * edges. The first and last positions get an empty divider, and the other positions alternate
 * sides so that neighbouring items share matching gaps.
 */
package com.priberix.mine.view.specialfloor;

import android.content.Context;
import android.graphics.Color;

import com.priberix.framework.views.recyclerview.divider.base.BaseDivider;
import com.priberix.framework.views.recyclerview.divider.base.BaseDividerBuilder;
import com.priberix.framework.views.recyclerview.divider.base.BaseDividerItemDecoration;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

public class DividerGridItemDecoration2NWrapperAdatper extends BaseDividerItemDecoration {
    private final HeaderAndFooterWrapper headerAndFooterWrapper;
    private int dividerColor = Color.parseColor("#f5f5f5");

    public DividerGridItemDecoration2NWrapperAdatper(Context context, HeaderAndFooterWrapper headerAndFooterWrapper) {
        super(context);
        this.headerAndFooterWrapper = headerAndFooterWrapper;
    }

    @Override
    protected BaseDivider getDivider(int position) {
        // The count is read on every call, so the last position follows the wrapper's current
        // size.
        int wrapCount = headerAndFooterWrapper.getItemCount();
        int footerPosition = wrapCount - 1;
        if (position == 0 || position == footerPosition) {
            return new BaseDividerBuilder()
                    .create();
        } else {
            // Odd positions get 10 on the left and 5 on the right and even positions the reverse,
            // so an odd item next to the following even one shows 10 at both outer sides and
            // 5+5=10 between them; every item gets a 10 bottom line.
            if (position % 2 == 1) {
                return new BaseDividerBuilder()
                        .setLeftSideLine(true, dividerColor, 10, 0, 0)
                        .setRightSideLine(true, dividerColor, 5, 0, 0)
                        .setBottomSideLine(true, dividerColor, 10, 0, 0)
                        .create();
            } else {
                return new BaseDividerBuilder()
                        .setLeftSideLine(true, dividerColor, 5, 0, 0)
                        .setRightSideLine(true, dividerColor, 10, 0, 0)
                        .setBottomSideLine(true, dividerColor, 10, 0, 0)
                        .create();
            }
        }
    }
}
