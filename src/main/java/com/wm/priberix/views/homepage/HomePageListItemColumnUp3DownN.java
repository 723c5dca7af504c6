/*
 * Shows a block whose first three items are single-column cells, with all remaining items as
 * full-width horizontal ware rows. Each child is a lazy frame from a shared cache. The frame's
 * loader picks the cell class by position, so the inner view type is fixed when the frames are
 * built. setData rebuilds the frames when the item count changes, and then only attaches
 * populators to them. Each populator checks the inner view's class to decide how to fill it.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.appframework.view.DMLazyLoadFrameLayout;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.ArrayList;
import java.util.List;

/**
 * Column模块，上侧为3个CELL，下侧为N个
 */
public class HomePageListItemColumnUp3DownN extends HomePageListItemView {
    private final int spanCount = 3;
    private List<View> children;
    private int childCount;

    private FrameLayout.LayoutParams upParams;
    private FrameLayout.LayoutParams downParams;

    public HomePageListItemColumnUp3DownN(Context context, int itemCount) {
        super(context);
        this.childCount = itemCount;
        setupChildren();
    }

    private void setupChildren() {
        setColumnCount(spanCount);
        initChildren();
    }

    /**
     * Called from the constructor and whenever setData sees a new count. The base initView and
     * recycle both run before the new frames are taken from the cache.
     */
    protected void initChildren() {
        super.initView(getContext());
        super.recycle();
        children = new ArrayList<View>();

        int upChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_width);
        int upChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_height_1);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int downChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_down_item_width);
        int downChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_down_height);

        // Upper heights scale against a third of the screen width, matching one column. The lower
        // height scales against the full width, matching three columns.
        int upChildAutoHeight = scaleValue(upChildWidth, upChildHeight, screenWidth / 3);
        int downChildAutoHeight = scaleValue(downChildWidth, downChildHeight, screenWidth);

        upParams = createLayoutParams(columnWidth, upChildAutoHeight);
        downParams = createLayoutParams(columnWidth * 3, downChildAutoHeight);

        for (int i = 0; i < childCount; i++) {

            final DMLazyLoadFrameLayout frameLayout = getLazyLoadFrameLayoutFromCache();

            // Indices 0 to 2 load HomePageListItemViewChild with upParams. Index 3 onward loads
            // HomePageListItemWaresDetailHorizontal with downParams. For example, five items give
            // three up cells and two rows.
            if (i < 3) {
                frameLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {

                    @Override
                    public View loadView() {
                        return getCellFromCache(HomePageListItemViewChild.class);
                    }
                });
                frameLayout.setLayoutParams(upParams);
            } else {
                frameLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {

                    @Override
                    public View loadView() {
                        return getCellFromCache(HomePageListItemWaresDetailHorizontal.class);
                    }
                });
                frameLayout.setLayoutParams(downParams);
            }

            children.add(frameLayout);

            addView(frameLayout);
        }

    }

    public void setData(List<IndexConfigPo> datas) {
        if (children.size() != datas.size()) {
            childCount = datas.size();
            setupChildren();
        }

        for (int i = 0; i < datas.size(); i++) {
            final IndexConfigPo data = datas.get(i);
            DMLazyLoadFrameLayout frameLayout = (DMLazyLoadFrameLayout) children.get(i);

            // A final local is needed because the anonymous populator captures the frame.
            final DMLazyLoadFrameLayout capturedFrameLayout = frameLayout;
            frameLayout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {

                @Override
                public void populate() {
                    // The branch follows the inner view's class, not the index. Cells get upParams
                    // reapplied and receive storeAddress. Ware rows receive only the item and
                    // businessInfo.
                    if (capturedFrameLayout.getInnerView() instanceof HomePageListItemViewChild) {
                        HomePageListItemViewChild child = (HomePageListItemViewChild) capturedFrameLayout.getInnerView();
                        child.applyLayoutSize(upParams);
                        child.setData(storeAddress, data, businessInfo);
                    } else {
                        HomePageListItemWaresDetailHorizontal layout = (HomePageListItemWaresDetailHorizontal) capturedFrameLayout.getInnerView();
                        layout.setData(data, businessInfo);
                    }
                }
            });
        }
    }

}
