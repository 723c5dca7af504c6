/*
 * Builds a home-page row of equally sized grid cells, one cell for each IndexConfigPo. The
 * constructor runs initLayout, which sets the grid's column count and then calls buildChildren.
 * buildChildren creates one lazy-loading frame per column from the base class cache, and every
 * frame shares one LayoutParams sized to a column. setData rebuilds the frames when the data count
 * differs from the frame count. It then gives each frame a populator that fills its inner
 * HomePageListItemViewChild once the frame has loaded it.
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

public class HomePageListItemColumn4 extends HomePageListItemView {

    /**
     * Number of cells buildChildren creates; setData overwrites it with the data size before a
     * rebuild.
     */
    private int columnCount;

    private FrameLayout.LayoutParams childLayoutParams;

    /**
     * Holds the frames in grid order, so index j here matches item j in setData.
     */
    private List<View> children = null;

    public HomePageListItemColumn4(Context context, int columnCount) {
        super(context);

        this.columnCount = columnCount;

        initLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // This passes the inherited columnCount value back in, so the grid's column count comes
        // from the base class; columnCount only sets how many children are built.
        setColumnCount(super.columnCount);

        buildChildren();
    }

    protected void buildChildren() {
        // Runs the base setup before any cell is added; buildChildren runs again on every rebuild.
        super.initView(getContext());

        children = new ArrayList<View>();

        new ChildLayoutCalculator(getContext()).calculate(R.dimen.listview_column_4_child_width, R.dimen.listview_column_4_child_height, 4);

        int childViewContainerWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_4_child_width);
        int childViewContainerHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_4_child_height);

        // The raw dimension height is replaced by a height scaled against the base class's
        // columnWidth, so the cell size follows the real column width.
        childViewContainerHeight = scaleValue(childViewContainerWidth, childViewContainerHeight, columnWidth);

        // The width is one grid column and the height is the dimension scaled to it. This one object is
        // reused by every child here and again in populate().
        childLayoutParams = createLayoutParams(columnWidth, childViewContainerHeight);

        // Each frame only gets a loader here; the frame creates its inner view later by fetching
        // it from the base cache.
        for (int i = 0; i< columnCount; i++) {
            DMLazyLoadFrameLayout lazyLoadFrameLayout = super.getLazyLoadFrameLayoutFromCache();

            lazyLoadFrameLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
                @Override
                public View loadView() {
                    // HomePageListItemColumn4 中的每个子View均为HomePageListItemViewChild
                    return (HomePageListItemViewChild) getCellFromCache(HomePageListItemViewChild.class);
                }
            });

            // 设置layoutparams
            lazyLoadFrameLayout.setLayoutParams(childLayoutParams);

            // add到父容器里
            children.add(lazyLoadFrameLayout);
            addView(lazyLoadFrameLayout);
        }
    }

    /**
     * 设置数据
     */
	public void setData(List<IndexConfigPo> ics) {
		// Example: built with 4 columns and given 3 items, the sizes differ, so columnCount
		// becomes 3 and the layout is rebuilt before binding.
		if (children.size() != ics.size()) {
			columnCount = ics.size();
			initLayout();
		}
		for (int j = 0; j < ics.size(); j++) {
			final IndexConfigPo ic = ics.get(j);
			final DMLazyLoadFrameLayout lazyLoadFrameLayout = (DMLazyLoadFrameLayout) children
					.get(j);
			lazyLoadFrameLayout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
				@Override
				public void populate() {
					HomePageListItemViewChild cv = (HomePageListItemViewChild) lazyLoadFrameLayout
							.getInnerView();
					// populate reads the inner view at load time, so the loader set in
					// buildChildren must already have produced a HomePageListItemViewChild.
					cv.setData(storeAddress, ic, businessInfo);
					cv.applyLayoutSize(childLayoutParams);
				}
			});
			bindChild(lazyLoadFrameLayout);
		}
	}
}
