/*
 * Lays out a home-page row on a two-column grid. The first cell is full height, the next two cells
 * are half that height, and every later cell is full height again. buildChildren derives one
 * height by scaling the dimensions to half the screen width and builds three LayoutParams from it.
 * It then creates one lazy-loading frame per item, each with the params its index selects. setData
 * rebuilds the frames when the item count changes and gives each frame a populator that fills its
 * HomePageListItemViewChild and applies matching params.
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

public class HomePageListItemColumnLeft1Right2Down2N extends HomePageListItemView implements View.OnClickListener {
    private int itemCount;

    private List<View> children;// 每一项均为DMLazyLoadFrameLayout

    FrameLayout.LayoutParams leadLayoutParams;// 首项
    FrameLayout.LayoutParams pairLayoutParams;// 第二、三项
    FrameLayout.LayoutParams restLayoutParams;// 其余各项

    public HomePageListItemColumnLeft1Right2Down2N(Context context, int itemCount) {
        super(context);

        this.itemCount = itemCount;

        initLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        setColumnCount(2);

        buildChildren();
    }

    protected void buildChildren() {
        super.initView(getContext());
        int equalHeight;

        children = new ArrayList<View>();

        int c1h = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1right2_down2N_left_height);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int equalWidth = screenWidth / 2;

        int child_width = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1right2_down2N_width);

        // Scaled against half the screen width, so the height follows the device width; a 1080 px
        // screen gives a target of 540.
        equalHeight = scaleValue(child_width, c1h, equalWidth);

        leadLayoutParams = createLayoutParams(columnWidth, equalHeight);
        // Halved with integer division, so two pair cells together match the lead cell: 400 gives
        // 200 each, and 401 also gives 200 each, for a total of 400.
        pairLayoutParams = createLayoutParams(columnWidth, equalHeight / 2);
        restLayoutParams = createLayoutParams(columnWidth, equalHeight);


        for (int i = 0; i < itemCount; i++) {
            DMLazyLoadFrameLayout lazyLoadFrameLayout = getLazyLoadFrameLayoutFromCache();

            lazyLoadFrameLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
                @Override
                public View loadView() {
                    return (HomePageListItemViewChild) getCellFromCache(HomePageListItemViewChild.class);
                }
            });

            // Only index 0 is the lead cell and only 1 and 2 are pair cells; with 5 items, indices
            // 3 and 4 use restLayoutParams.
            if (i == 0) {
                lazyLoadFrameLayout.setLayoutParams(leadLayoutParams);
            } else if (i == 1 || i == 2) {
                lazyLoadFrameLayout.setLayoutParams(pairLayoutParams);
            } else {
                lazyLoadFrameLayout.setLayoutParams(restLayoutParams);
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

		// Loops to itemCount rather than ics.size(); they agree because itemCount was either just
		// set to ics.size() or equals the count of frames built, which matched ics.size().
		for (int j = 0; j < itemCount; j++) {
			final IndexConfigPo ic = ics.get(j);
			final DMLazyLoadFrameLayout lazyLoadFrameLayout = (DMLazyLoadFrameLayout) children
					.get(j);

			final int index = j;
			lazyLoadFrameLayout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
				@Override
				public void populate() {
					HomePageListItemViewChild cv = (HomePageListItemViewChild) lazyLoadFrameLayout
							.getInnerView();
					cv.setData(storeAddress, ic, businessInfo);
					// Uses the same index rule as buildChildren, so the inner view gets the size
					// its frame was given.
					if (index == 0) {
						cv.applyLayoutSize(leadLayoutParams);
					} else if (index == 1 || index == 2) {
						cv.applyLayoutSize(pairLayoutParams);
					} else {
						cv.applyLayoutSize(restLayoutParams);
					}
				}
			});
			bindChild(lazyLoadFrameLayout);
		}
	}

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }
}
