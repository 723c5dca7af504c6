/*
 * Extends GuidePage and overrides onTouchEvent to return false, so touches reaching this view are
 * reported as unhandled and go back to its parent.
 */
package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * 类描述：
 * 引导层，不消费触摸事件
 *
 */
public class ManualDismissGuidePage extends GuidePage {

	public ManualDismissGuidePage(Context context) {
		super(context);
	}
	
	public ManualDismissGuidePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
}
