/*
 * Lays out activity items with the first item as a tall left column, the second and third stacked
 * on its right, and any further items in pairs of smaller cells below. initView computes all cell
 * sizes once from the screen width. setData rebuilds the child views through layoutItems only when
 * the number of sub-configs changes, and on every call it hands each child its sub-config with the
 * same width and height that layoutItems used. Clicks on any child go to the inherited
 * onItemClick.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.views.L1R2D2NItemView;

import java.util.LinkedList;
import java.util.List;

/**
 * 活动楼层，左1右2D2N
 */
public class HomePageListItemL1R2D2NActivityFloor extends HomePageListItemView implements View.OnClickListener {

    private Context mContext;

    /**
     * One child view per item, in item order; these views are reused across setData calls while
     * the count stays the same.
     */
    private LinkedList<L1R2D2NItemView> itemViews;
    private int itemCount;

    private int firstWidth;
    private int columnHeight;
    private int leftOffset;

    private int middleHeight;
    private int halfWidth;

    private int smallSize;
    private int smallHeight;

    public HomePageListItemL1R2D2NActivityFloor(Context context) {
        super(context);
        this.mContext = context;
        initView(getContext());
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        itemViews = new LinkedList<L1R2D2NItemView>();

        // Right-column cell width, halved with a right shift.
        halfWidth = ScreenDimens.getInstance().getWidthMinus(30) >> 1;
        middleHeight = scaleValue(175, 100, halfWidth);
        // 总高度
        columnHeight = 2 * middleHeight + onePx * 6;
        // firstWidth is derived from columnHeight, which equals two right-column cells plus 6
        // onePx of spacing.
        firstWidth = ScreenDimens.getInstance().inverseScaleByRatio(175, 205, columnHeight);

        // Splits the width left after the left column, one right cell and 6 onePx into two equal
        // parts, so the pair of columns is centred.
        leftOffset = (screenWidth - firstWidth - halfWidth - onePx * 6) >> 1;

        smallSize = ScreenDimens.getInstance().getWidthMinus(26) >> 1;
        smallHeight = scaleValue(175, 100, smallSize);
    }

    private void layoutItems() {
        // Brings itemViews to itemCount entries: it creates all of them when the list is empty,
        // drops from the head when there are too many (LinkedList.remove takes the first), and
        // appends when there are too few.
        if (itemViews.isEmpty()) {
            for (int i = 0; i < itemCount; i++) {
                L1R2D2NItemView itemView = getChildView();
                itemViews.add(itemView);
            }
        } else if (itemCount < itemViews.size()) {
            int offset = itemViews.size() - itemCount;
            for (int j = 0; j < offset; j++) {
                itemViews.remove();
            }
        } else if (itemCount > itemViews.size()) {
            int offset = itemCount - itemViews.size();
            for (int k = 0; k < offset; k++) {
                L1R2D2NItemView itemView = getChildView();
                itemViews.add(itemView);
            }
        }

        for (int i = 0; i < itemCount; i++) {
            int topMargin = 3 * onePx;
            int rightMargin = topMargin;
            int leftMargin = 3 * onePx;
            int bottomMargin = 3 * onePx;
            FrameLayout.LayoutParams layoutParams;

            if (i == 0) {
                layoutParams = createLayoutParams(firstWidth, columnHeight);
                layoutParams.leftMargin = leftOffset;
                layoutParams.topMargin = topMargin;
                layoutParams.rightMargin = rightMargin;
                layoutParams.bottomMargin = bottomMargin;
            } else if (i == 1) {
                layoutParams = createLayoutParams(halfWidth, middleHeight);
                layoutParams.leftMargin = firstWidth + leftOffset + 2 * leftMargin;
                layoutParams.topMargin = topMargin;
                layoutParams.rightMargin = leftOffset;
                layoutParams.bottomMargin = bottomMargin;
            } else if (i == 2) {
                layoutParams = createLayoutParams(halfWidth, middleHeight);
                layoutParams.leftMargin = firstWidth + leftOffset + 2 * leftMargin;
                // The second right cell sits below the first: a top margin of 3 onePx, then the
                // first cell's height, then 6 onePx more.
                layoutParams.topMargin = topMargin * 3 + middleHeight;
                layoutParams.rightMargin = leftOffset;
                layoutParams.bottomMargin = bottomMargin;
            } else {
                layoutParams = createLayoutParams(smallSize, smallHeight);
                // Odd indexes go on the left and even ones on the right, so items 3 and 4 share a
                // row, and items 5 and 6 share the next.
                if (i % 2 == 1) {
                    layoutParams.leftMargin = onePx * 10;
                    // Row tops step by middleHeight + 6 onePx. For i = 3, i / 2 + 1 = 2 steps,
                    // which puts the row below the two right-column cells, and i = 4 also gets 2
                    // steps through i / 2.
                    layoutParams.topMargin = leftMargin + (middleHeight + onePx * 6) * (i / 2 + 1);
                    layoutParams.rightMargin = leftMargin;
                    layoutParams.bottomMargin = bottomMargin;
                } else {
                    layoutParams.leftMargin = leftMargin + smallSize + onePx * 13;
                    layoutParams.topMargin = leftMargin + (middleHeight + onePx * 6) * (i / 2);
                    layoutParams.rightMargin = onePx * 10;
                    layoutParams.bottomMargin = leftMargin;
                }
            }
            addContentView(itemViews.get(i), layoutParams);
        }
    }

    private L1R2D2NItemView getChildView() {
        return new L1R2D2NItemView(getContext());
    }

    public void setData(IndexConfigPo indexPo) {
        List<IndexConfigPo> subConfigs = indexPo.subConfigList;

        // Only a change in count clears and rebuilds the layout; with the same count the existing
        // views just receive new data. An empty list on a fresh floor matches the empty itemViews
        // and adds nothing.
        if (itemViews.size() != subConfigs.size()) {
            itemCount = subConfigs.size();
            clearContent();
            layoutItems();
        }

        // The width and height mirror the size rules in layoutItems, so each item view receives
        // the size of the cell it sits in.
        for (int i = 0; i < itemCount; i++) {
            IndexConfigPo itemPo = subConfigs.get(i);
            L1R2D2NItemView itemView = itemViews.get(i);
            // The tag carries the sub-config, which travels with the clicked view into
            // onItemClick.
            itemView.setTag(itemPo);
            int itemWidth, itemHeight;
            if (i == 0) {
                itemWidth = firstWidth;
                itemHeight = columnHeight;
            } else if (i == 1 || i == 2) {
                itemWidth = halfWidth;
                itemHeight = middleHeight;
            } else {
                itemWidth = smallSize;
                itemHeight = smallHeight;
            }
            itemView.setData(itemPo, itemWidth, itemHeight);
            itemView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

}
