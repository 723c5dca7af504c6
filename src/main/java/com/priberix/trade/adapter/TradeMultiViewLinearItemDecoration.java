/*
 * Chooses the divider the base decoration draws beside or under each RecyclerView item: a right
 * line for horizontal orientation and a bottom line otherwise. When an adapter is given, its item
 * count marks the last position, and that position gets an empty divider so no line follows the
 * final item.
 */
package com.priberix.trade.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.recyclerview.divider.base.BaseDivider;
import com.priberix.framework.views.recyclerview.divider.base.BaseDividerBuilder;
import com.priberix.framework.views.recyclerview.divider.base.BaseDividerItemDecoration;

public class TradeMultiViewLinearItemDecoration extends BaseDividerItemDecoration {

    //RecyclerView的方向
    private int mOrientation;
    private int mDividerColor;
    private int mLineWidth;
    /**
     * This stays null with the four-argument constructor, and then every position, the last one
     * included, gets a line.
     */
    private RecyclerView.Adapter mAdapter = null;

    public TradeMultiViewLinearItemDecoration(Context context, int orientation, int dividerColor, int lineWidth) {
        super(context);
        this.mOrientation = orientation;
        this.mDividerColor = dividerColor;
        this.mLineWidth = lineWidth;
    }

    public TradeMultiViewLinearItemDecoration(Context context, RecyclerView.Adapter tradeMultiWaresAdapter, int orientation, int dividerColor, int lineWidth) {
        super(context);
        this.mAdapter = tradeMultiWaresAdapter;
        this.mOrientation = orientation;
        this.mDividerColor = dividerColor;
        this.mLineWidth = lineWidth;
    }


    @Override
    protected BaseDivider getDivider(int itemPosition) {
        BaseDivider divider;
        if (mAdapter == null) {
            divider = mOrientation == RecyclerView.HORIZONTAL ?
                    (new BaseDividerBuilder()).setRightSideLine(true, mDividerColor, mLineWidth, 0, 0).create() :
                    (new BaseDividerBuilder().setBottomSideLine(true, mDividerColor, mLineWidth, 0, 0)).create();
        } else {
            // Despite its name, this holds the last position rather than the count. An adapter
            // reporting 5 items gives 4, so only position 4 goes without a line.
            int itemCount = mAdapter.getItemCount() - 1;
            // Logs both values at error level each time a divider is chosen with an adapter
            // present.
            DMLog.e("lastPos===" + itemCount + "---itemPosition===" + itemPosition);
            if (itemPosition == itemCount) {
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
