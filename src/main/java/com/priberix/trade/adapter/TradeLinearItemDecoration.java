/*
 * Picks, for each RecyclerView item position, the divider line the base decoration draws.
 * Horizontal lists get a line on the right side, vertical lists get a bottom line, and some
 * positions get an empty divider. The optional adapter is read only to find the last position,
 * which then gets no line.
 */
package com.priberix.trade.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.views.recyclerview.divider.base.BaseDivider;
import com.priberix.framework.views.recyclerview.divider.base.BaseDividerBuilder;
import com.priberix.framework.views.recyclerview.divider.base.BaseDividerItemDecoration;

public class TradeLinearItemDecoration extends BaseDividerItemDecoration {

    //RecyclerView的方向
    private int mOrientation;
    private int mDividerColor;
    private int mLineWidth;
    /**
     * This stays null with the four-argument constructor, and that switches getDivider to the rule
     * that has no last-item check.
     */
    private RecyclerView.Adapter mAdapter = null;

    public TradeLinearItemDecoration(Context context, int orientation, int dividerColor, int lineWidth) {
        super(context);
        this.mOrientation = orientation;
        this.mDividerColor = dividerColor;
        this.mLineWidth = lineWidth;
    }

    public TradeLinearItemDecoration(Context context, RecyclerView.Adapter tradeMultiWaresAdapter, int orientation, int dividerColor, int lineWidth) {
        super(context);
        this.mAdapter = tradeMultiWaresAdapter;
        this.mOrientation = orientation;
        this.mDividerColor = dividerColor;
        this.mLineWidth = lineWidth;
    }


    /**
     * Without an adapter, every horizontal item gets a right line, while in a vertical list item 0
     * gets none and every later item gets a bottom line. With an adapter of 4 items, positions 0
     * to 2 get the line for the orientation and position 3 gets an empty divider.
     */
    @Override
    protected BaseDivider getDivider(int itemPosition) {
        BaseDivider divider = null;
        if (mAdapter == null) {
            if (mOrientation == RecyclerView.HORIZONTAL) {
                divider = (new BaseDividerBuilder()).setRightSideLine(true, mDividerColor, mLineWidth, 0, 0).create();
            } else if (itemPosition == 0) {
                divider = (new BaseDividerBuilder()).create();
            } else {
                divider = (new BaseDividerBuilder().setBottomSideLine(true, mDividerColor, mLineWidth, 0, 0)).create();
            }
        } else {
            if (itemPosition == mAdapter.getItemCount() - 1) {
                divider = (new BaseDividerBuilder()).create();
            } else {
                divider = mOrientation == RecyclerView.HORIZONTAL ?
                        (new BaseDividerBuilder()).setRightSideLine(true, mDividerColor, mLineWidth, 0, 0).create() :
                        (new BaseDividerBuilder().setBottomSideLine(true, mDividerColor, mLineWidth, 0, 0)).create();
            }
        }
        return divider;
    }
}
