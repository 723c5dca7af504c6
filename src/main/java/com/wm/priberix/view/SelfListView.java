package com.wm.priberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, to sit inside a scrolling parent.
 */
public class SelfListView extends ListView {

	public SelfListView(Context context) {
		super(context);
	}

	public SelfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
