/*
 * Lays out a home list row of lazily loaded cells: the first two are two columns wide and use the
 * upper height dimen, and the rest are one column wide and use the lower height dimen. Each cell
 * is a DMLazyLoadFrameLayout that takes a HomePageListItemViewChild from the cache when it loads.
 * setData gives each cell a populator that fills the child and applies the matching size. When the
 * number of configs differs from the number of cells, setData rebuilds all cells first.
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

public class HomePageListItemUp2Down8 extends HomePageListItemView implements View.OnClickListener {
	
	/**
	 * Shared by both upper cells; the child view gets the same params through applyLayoutSize.
	 */
	FrameLayout.LayoutParams upLayoutParams;
	FrameLayout.LayoutParams downLayoutParams;
	/**
	 * Holds the cells in order, so cell i matches config i in setData.
	 */
	private List<View> children = null;
	private int childCount;

	public HomePageListItemUp2Down8(Context context, int childCount) {
		super(context);
		this.childCount = childCount;
		initialize();
	}

	private void initialize() {
		setColumnCount(columnCount);
		buildChildren();
	}

	protected void buildChildren() {
		super.initView(getContext());

		children = new ArrayList<View>();
		// Upper cells span two columns.
		upLayoutParams = new FrameLayout.LayoutParams(columnWidth * 2, getResources().getDimensionPixelSize(R.dimen.listview_column_child_up2_down8_up_height));
		downLayoutParams = createLayoutParams(columnWidth,
				getResources().getDimensionPixelSize(R.dimen.listview_column_child_up2_down8_down_height));
		// 前两个占上排，其余在下排
		for (int i = 0; i < childCount; i++) {
			DMLazyLoadFrameLayout layout = getLazyLoadFrameLayoutFromCache();
			layout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
				@Override
				public View loadView() {
					return getCellFromCache(HomePageListItemViewChild.class);
				}
			});
			// Positions 0 and 1 form the upper row and all later positions the lower row; five
			// children give two upper and three lower cells.
			if (i < 2) {
				layout.setLayoutParams(upLayoutParams);
			} else {
				layout.setLayoutParams(downLayoutParams);
			}
			children.add(layout);
			addView(layout);
		}
	}

	public void setData(List<IndexConfigPo> dataObjects) {
		// A size mismatch rebuilds the cells with the new count before binding.
		if (children.size() != dataObjects.size()) {
			childCount = dataObjects.size();
			initialize();
		}

		for (int i = 0; i < dataObjects.size(); i++) {
			final IndexConfigPo data = dataObjects.get(i);
			final DMLazyLoadFrameLayout layout = (DMLazyLoadFrameLayout) children.get(i);
			// Copied into a final local so the populator, which runs later, can pick the upper or
			// lower size.
			final int index = i;
			layout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
				@Override
				public void populate() {
					((HomePageListItemViewChild) layout.getInnerView()).setData(storeAddress, data, businessInfo);
					if (index < 2) {
						((HomePageListItemViewChild) layout.getInnerView()).applyLayoutSize(upLayoutParams);
					} else {
						((HomePageListItemViewChild) layout.getInnerView()).applyLayoutSize(downLayoutParams);
					}
				}
			});
			bindChild(layout);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are passed to the parent's onItemClick.
		super.onItemClick(v);
	}
}
