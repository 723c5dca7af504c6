/*
 * Lays out a home-page row on a two-column grid, repeating a pattern of one left cell and two
 * right cells every three items. The constructor stores itemCount and runs initLayout, which fixes
 * the grid at two columns and lets buildChildren create one lazy-loading frame per item with
 * either left or right LayoutParams. setData rebuilds the frames when the item count changes. It
 * then attaches a populator to each frame that fills the loaded HomePageListItemViewChild and
 * applies the same size the index got at build time. Clicks go to the base class's item click
 * handling.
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

public class HomePageListItemColumnLeft1Right2 extends HomePageListItemView implements View.OnClickListener {
    /**
     * This is a fixed value passed to setColumnCount. It does not limit itemCount.
     */
    private int columnCount = 2;
    /**
     * Number of frames buildChildren creates; setData replaces it with the data size before
     * rebuilding.
     */
    private int itemCount;

    private List<View> children;// 每一项均为DMLazyLoadFrameLayout

    private FrameLayout.LayoutParams leftLayoutParams;
    private FrameLayout.LayoutParams rightLayoutParams;

    public HomePageListItemColumnLeft1Right2(Context context, int itemCount) {
        super(context);

        this.itemCount = itemCount;

        initLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        setColumnCount(columnCount);

        buildChildren();
    }

    protected void buildChildren() {
        super.initView(getContext());

        ChildLayoutCalculator calculator = new ChildLayoutCalculator(getContext());
        // Called with the left-cell dimensions and a count of 2; whatever it computes stays inside
        // ChildLayoutCalculator.
        calculator.calculate(R.dimen.listview_column_2_child_left_one_width, R.dimen.listview_column_2_child_left_one_height, 2);

        children = new ArrayList<View>();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int leftOneChildWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_2_child_left_one_width);
        int leftOneChildHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_2_child_left_one_height);
        int childRightTwoWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_2_child_right_two_width);
        int childRightTwoHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_2_child_right_two_height);
        // Both halves target half the screen width; a 1080 px screen gives 540 for each.
        int leftOneTargetWidth = screenWidth / 2;
        int rightTwoTargetWidth = screenWidth / 2;
        // 计算实际的图片高度
        int leftCalculatedChildImageWidth = scaleValue(leftOneChildWidth, leftOneChildHeight, leftOneTargetWidth);
        // Each dimension pair is scaled against its own half-screen target, so left and right
        // cells can end up with different heights from their own ratios.
        int rightCalculatedChildImageWidth = scaleValue(childRightTwoWidth, childRightTwoHeight, rightTwoTargetWidth);

        // The height passed here is the value returned by scaleValue, despite its
        // variable name.
        leftLayoutParams = createLayoutParams(columnWidth, leftCalculatedChildImageWidth);
        rightLayoutParams = createLayoutParams(columnWidth, rightCalculatedChildImageWidth);

        for (int i = 0; i < itemCount; i++) {
            DMLazyLoadFrameLayout lazyLoadFrameLayout = getLazyLoadFrameLayoutFromCache();

            lazyLoadFrameLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
                @Override
                public View loadView() {
                    return (HomePageListItemViewChild) getCellFromCache(HomePageListItemViewChild.class);
                }
            });

            // The pattern repeats every three items: with 6 items, indices 0 and 3 get the left
            // params and 1, 2, 4 and 5 get the right params.
            if (i % 3 == 0) {
                lazyLoadFrameLayout.setLayoutParams(leftLayoutParams);
            } else {
                lazyLoadFrameLayout.setLayoutParams(rightLayoutParams);
            }

            // add到父容器里
            children.add(lazyLoadFrameLayout);
            addView(lazyLoadFrameLayout);
        }
    }

	public void setData(List<IndexConfigPo> ics) {
		if (children.size() != ics.size()) {
			itemCount = ics.size();

			initLayout();
		}

		for (int j = 0; j < ics.size(); j++) {
			final IndexConfigPo ic = ics.get(j);
			final DMLazyLoadFrameLayout lazyLoadFrameLayout = (DMLazyLoadFrameLayout) children
					.get(j);

			// Copied to a final local so the populator can pick its params by the same index rule
			// that buildChildren used.
			final int index = j;
			lazyLoadFrameLayout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
				@Override
				public void populate() {
					HomePageListItemViewChild cv = (HomePageListItemViewChild) lazyLoadFrameLayout
							.getInnerView();
					cv.setData(storeAddress, ic, businessInfo);
					if (index % 3 == 0) {
						cv.applyLayoutSize(leftLayoutParams);
					} else {
						cv.applyLayoutSize(rightLayoutParams);
					}
				}
			});
			bindChild(lazyLoadFrameLayout);
		}
	}

    /**
     * Forwards a click on any view that has this as its listener to the base class's item
     * handling.
     */
    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }
}
