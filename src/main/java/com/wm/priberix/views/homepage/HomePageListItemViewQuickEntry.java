/*
 * Shows a row of image entries, one NetImageView per config, each one column wide. The column
 * count picks the height dimen. setData rebuilds the row when the number of configs changes, then
 * loads each image and tags each view with its config before binding it.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.NetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装类。ListView图片功能模块中的图标
 */
public class HomePageListItemViewQuickEntry extends HomePageListItemView implements View.OnClickListener {
	
	private int columns;
	private int itemCount;
	/**
	 * Set only for 3 or 4 columns; any other count leaves it at 0.
	 */
	private int itemHeight;
	private List<NetImageView> entryViews;
	
	public HomePageListItemViewQuickEntry(Context context) {
		// Defaults to three columns.
		this(context, 3);
	}
	
	public HomePageListItemViewQuickEntry(Context context, int columnCount) {
		super(context);
		this.columns = columnCount;
		entryViews = new ArrayList<NetImageView>(this.columns);
		// The row starts with one entry per column; setData may change this.
		itemCount = columnCount;
		
		if (this.columns == 3) {
			itemHeight = context.getResources().getDimensionPixelSize(R.dimen.listview_column_3_child_function_height);
		} else if (this.columns == 4) {
			itemHeight = context.getResources().getDimensionPixelSize(R.dimen.listview_column_4_child_function_height);
		}
		
		initialize();
	}
	
	private void initialize() {
		setColumnCount(columns);
		buildEntries();
	}
	
	protected void buildEntries() {
		super.initView(getContext());
		
		// Old entries are dropped from the list before new ones are created.
		entryViews.clear();
		for (int i = 0; i < itemCount; i++) {
			NetImageView entryView = new NetImageView(getContext());
			FrameLayout.LayoutParams layoutParams = createLayoutParams(columnWidth, itemHeight);
			entryView.setLayoutParams(layoutParams);
			entryView.setScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
			entryViews.add(entryView);
			addView(entryView);
		}
	}

	/**
	 * 设置icon数据，若数据有增减，清空布局后重建
	 */
	public void setData(List<IndexConfigPo> dataObjects) {
		// Null or empty data returns at once and leaves the current entries as they are.
		if (dataObjects == null || dataObjects.size() == 0) return;
		if(itemCount != dataObjects.size()){
			itemCount = dataObjects.size();
			initialize();
		}

		for(int i = 0 ; i < itemCount ; i++){
			IndexConfigPo data = dataObjects.get(i);
			NetImageView entryView = entryViews.get(i);
			entryView.setTag(data);
			entryView.setOnClickListener(this);
			// The image is requested at the cell size, columnWidth by itemHeight.
			entryView.setImageUrl(data.spImgUrl, columnWidth, itemHeight);
			
			bindChild(entryView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onItemClick(v);
	}
}
