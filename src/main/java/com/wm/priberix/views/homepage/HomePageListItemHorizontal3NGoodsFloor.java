/*
 * Shows goods as lazily loaded cells, three per horizontal row, stacked in a vertical container,
 * with every size measured in gapUnit. setData rebuilds the rows only when the list size changes;
 * it calls recycle first and takes new cells from getChildViewFromCache. It then gives each cell a
 * populator that sets the getBorderRadiusDrawable background and passes storeAddress, the cell's
 * item and businessInfo to the inner child view.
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

public class HomePageListItemHorizontal3NGoodsFloor extends HomePageListItemView {
    private List<DMLazyLoadFrameLayout> lazyFrames;
    private LinearLayout container;
    private int itemWidth;
    private int itemHeight;
    private int count;

    /**
     * One dp in pixels, computed by the first instance and shared by all later ones, which reuse
     * it rather than recompute it from their own context.
     */
    private static int gapUnit;
    private Context viewContext;


    public HomePageListItemHorizontal3NGoodsFloor(Context context) {
        super(context);
        viewContext = context;
        if (gapUnit == 0) {
            gapUnit = AndroidUtil.dp2px(context, 1);
        }
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        // The 32 units are the outer 10 on each side plus 3 on each side of both inner gaps.
        // Example: screenWidth 1080 with gapUnit 3 gives (1080 - 96) / 3 = 328.
        itemWidth = (screenWidth - 32 * gapUnit) / 3;
        itemHeight = scaleValue(118, 225, itemWidth);
        lazyFrames = new ArrayList<>();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addContentView(container, params);
    }

    /**
     * Every third index opens a new row, so 7 items give rows of 3, 3 and 1. lazyFrames is
     * refilled in list order, so frame i matches item i.
     */
    private void addItemViews() {
        lazyFrames.clear();
        LinearLayout child = null;
        for (int i = 0; i < count; i++) {
            int pos = i % 3;
            if (pos == 0) {
                child = new LinearLayout(viewContext);
                child.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(child);
            }
            DMLazyLoadFrameLayout lazyFrame = getChildViewFromCache();
            child.addView(lazyFrame, isNoTitleType(pos));
            lazyFrames.add(lazyFrame);
        }
    }

    private LinearLayout.LayoutParams isNoTitleType(int position) {
        LinearLayout.LayoutParams params;
        // Column 0 has a 10-unit left margin and column 2 a 10-unit right margin. Every other side
        // gets 3 units.
        int temp3 = 3 * gapUnit;
        if (position == 0) {
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = 10 * gapUnit;
            params.topMargin = temp3;
            params.bottomMargin = temp3;
            params.rightMargin = temp3;
        } else if (position == 1) {
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = temp3;
            params.topMargin = temp3;
            params.bottomMargin = temp3;
            params.rightMargin = temp3;
        } else {
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = temp3;
            params.topMargin = temp3;
            params.bottomMargin = temp3;
            params.rightMargin = 10 * gapUnit;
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
        // A list of the same length reuses the cells. Otherwise recycle runs before the rows are
        // torn down and rebuilt.
        if (lazyFrames.size() != list.size()) {
            count = list.size();
            recycle();
            removeAllItemViews();
            addItemViews();
        }
        for (int i = 0; i < count; i++) {
            final IndexConfigPo temp = list.get(i);
            final DMLazyLoadFrameLayout lazyFrame = lazyFrames.get(i);
            // The populator is deferred, so the item and the frame are captured as finals. The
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
