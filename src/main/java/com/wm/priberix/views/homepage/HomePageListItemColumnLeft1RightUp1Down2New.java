/*
 * Lays out a home-page row on a grid as repeating groups of columnCount cells. In each group, the
 * first cell is a left cell two columns wide, the second is an upper-right cell two columns wide,
 * and any others are one-column lower-right cells. The column count is the inherited value. Both
 * buildChildren and the populators take the group position as index modulo that count, so a frame
 * and its inner view get the same params. setData rebuilds the frames when the item count changes
 * and binds each frame lazily.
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
 * Cells repeat in groups of columnCount: a left cell, an upper-right cell, then lower-right cells.
 */
public class HomePageListItemColumnLeft1RightUp1Down2New extends HomePageListItemView implements View.OnClickListener {
	private int itemCount;
	
	private List<View> children;// 每一项均为DMLazyLoadFrameLayout
	
	FrameLayout.LayoutParams leftLayoutParams;// 左边第一项
    FrameLayout.LayoutParams rightUpLayoutParams;// 右上第一项
    FrameLayout.LayoutParams rightDownLayoutParams;// 右下

    public HomePageListItemColumnLeft1RightUp1Down2New(Context context,int itemCount) {
        super(context);
        
        this.itemCount = itemCount;
        
        initLayout();
    }
    
    /**
     * 初始化布局
     */
    private void initLayout(){
    	// This reuses the inherited columnCount value. It must be non-zero, because the index %
    	// columnCount calls below would throw ArithmeticException on zero.
    	setColumnCount(columnCount);
    	 
    	buildChildren();
    }

    protected void buildChildren() {
        super.initView(getContext());
        
        int leftTargetWidth, leftTargetHeight,
        rightTargetHeight,
        leftLayoutWidth,leftLayoutHeight;
        
        children = new ArrayList<View>();

        int c1w = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right_up1_down2_left_width);
        int c2w = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right_up1_down2_right_height);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        
        int left_child_width = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right_up1_down2_left_width);
        int left_child_height = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right_up1_down2_left_height);
        
        int left_child_width_1 = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right_up1_down2_left_width);
        int left_child_height_1 = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right_up1_down2_right_height);
        
        int right_child_width = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right_up1_down2_right_width);
        int right_child_height = getResources().getDimensionPixelSize(R.dimen.listview_column_child_left1_right_up1_down2_right_height);
        
        // Targets for a 1080 px screen: 540 for the left width and the left height, and 270 for
        // the right height.
        leftTargetWidth = screenWidth/2;
        leftTargetHeight = screenWidth/2;
        rightTargetHeight = screenWidth/4;

        leftLayoutWidth = scaleValue(left_child_width, left_child_height, leftTargetWidth);
        // Pairs the left width with the right height against half the screen width; this result
        // sizes both kinds of right-hand cell.
        leftLayoutHeight = scaleValue(left_child_width_1, left_child_height_1, leftTargetHeight);
        scaleValue(right_child_width, right_child_height, rightTargetHeight);
        
        // Left and upper-right cells span two grid columns and lower-right cells span one; a 270
        // px column gives 540, 540 and 270.
        int leftViewColumns = columnWidth * 2;
        int rightViewColumns = columnWidth * 2;
        int rightDownViewColumns = columnWidth;
        
        // The left cell's height is the first scaleValue result.
        leftLayoutParams = createLayoutParams(leftViewColumns, leftLayoutWidth);
        rightUpLayoutParams = createLayoutParams(rightViewColumns, leftLayoutHeight);
        rightDownLayoutParams = createLayoutParams(rightDownViewColumns, leftLayoutHeight);

        for (int index = 0; index < itemCount; index++) {
            DMLazyLoadFrameLayout lazyLoadFrameLayout = super.getLazyLoadFrameLayoutFromCache();

            lazyLoadFrameLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
                @Override
                public View loadView() {
                    return (HomePageListItemViewChild) getCellFromCache(HomePageListItemViewChild.class);
                }
            });

            // Example with columnCount 4 and 8 items: indices 0 and 4 are left cells, 1 and 5 are
            // upper right, and 2, 3, 6 and 7 are lower right.
            if (index % columnCount == 0) {
            	lazyLoadFrameLayout.setLayoutParams(leftLayoutParams);
			} else if(index % columnCount == 1){
				lazyLoadFrameLayout.setLayoutParams(rightUpLayoutParams);
			}else{
				lazyLoadFrameLayout.setLayoutParams(rightDownLayoutParams);
			}

            // add到父容器里
            children.add(lazyLoadFrameLayout);
            addView(lazyLoadFrameLayout);
        }
    }

	public void setData(List<IndexConfigPo> ics) {
		// A size mismatch rebuilds every frame; with equal sizes the frames are kept and only
		// their populators are replaced.
		if (children.size() != ics.size()) {
			itemCount = ics.size();

			initLayout();
		}

		for (int j = 0; j < ics.size(); j++) {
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
					// Must match the rule in buildChildren so the inner view is sized like its
					// frame.
					if (index % columnCount == 0) {
						cv.applyLayoutSize(leftLayoutParams);
					} else if (index % columnCount == 1) {
						cv.applyLayoutSize(rightUpLayoutParams);
					} else {
						cv.applyLayoutSize(rightDownLayoutParams);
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
