/*
 * Shows goods as lazily loaded cells, two per horizontal row, stacked in a vertical container.
 * setData rebuilds the rows only when the list size changes. It calls recycle before tearing down
 * the old rows and takes new cells from getChildViewFromCache. Each cell then gets a populator
 * that sets the drawable from getBorderRadiusDrawable as the background and passes storeAddress,
 * the cell's item and businessInfo to the inner child view.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.view.DMLazyLoadFrameLayout;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemHorizontal2NGoodsFloor extends HomePageListItemView {
    private List<DMLazyLoadFrameLayout> lazyFrames;
    private LinearLayout container;
    private int itemWidth;
    private int itemHeight;
    private int count;

    public HomePageListItemHorizontal2NGoodsFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        // The 26 dp covers both cells' margins: 10 + 3 on the left cell and 3 + 10 on the right.
        // Example: a 1080-pixel screen at 3 pixels per dp gives (1080 - 78) / 2 = 501 per cell.
        itemWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 26)) / 2;
        itemHeight = scaleValue(174, 267, itemWidth);
        lazyFrames = new ArrayList<>();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addContentView(container, params);
    }

    /**
     * An even index opens a new row, so 5 items give rows of 2, 2 and 1. lazyFrames is refilled in
     * list order, so frame i matches list item i.
     */
    private void addItemViews() {
        lazyFrames.clear();
        LinearLayout child = null;
        for (int i = 0; i < count; i++) {
            int pos = i % 2;
            if (pos == 0) {
                child = new LinearLayout(getContext());
                child.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(child);
            }
            DMLazyLoadFrameLayout lazyFrame = getChildViewFromCache();
            child.addView(lazyFrame, isNoTitleType(pos));
            lazyFrames.add(lazyFrame);
        }
    }

    /**
     * Column 0 gets 10 dp on the left and 3 dp on the right, and column 1 gets the reverse,
     * matching the 26 dp taken off the width.
     */
    private LinearLayout.LayoutParams isNoTitleType(int position) {
        LinearLayout.LayoutParams params;
        if (position == 0) {
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = AndroidUtil.dp2px(getContext(), 10);
            params.topMargin = AndroidUtil.dp2px(getContext(), 3);
            params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
            params.rightMargin = AndroidUtil.dp2px(getContext(), 3);
        } else {
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = AndroidUtil.dp2px(getContext(), 3);
            params.topMargin = AndroidUtil.dp2px(getContext(), 3);
            params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
            params.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        }
        return params;
    }

    private void removeAllItemViews() {
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout view = (LinearLayout) container.getChildAt(i);
            view.removeAllViews();
        }
        container.removeAllViews();
    }

    public void setData(final List<IndexConfigPo> list) {
        // A list of the same length keeps the existing cells and only replaces their populators.
        if (lazyFrames.size() != list.size()) {
            count = list.size();
            recycle();
            removeAllItemViews();
            addItemViews();
        }
        for (int i = 0; i < count; i++) {
            final IndexConfigPo temp = list.get(i);
            final DMLazyLoadFrameLayout lazyFrame = lazyFrames.get(i);
            // The populator runs later, so the item and the frame are captured as finals. The
            // inner view must be a HomePageListItemViewChild, or the cast throws
            // ClassCastException.
            lazyFrame.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
                @Override
                public void populate() {
                    HomePageListItemViewChild view = (HomePageListItemViewChild) lazyFrame.getInnerView();
                    view.setBackground(getBorderRadiusDrawable());
                    view.setData(storeAddress, temp, businessInfo);
                }
            });
        }
    }
}
