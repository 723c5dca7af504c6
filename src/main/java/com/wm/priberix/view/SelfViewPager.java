/*
 * A ViewPager that, with swiping off, neither intercepts nor consumes touches, so drags pass on to
 * other handlers while code can still change pages.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (pages then change only by setCurrentItem).
 */
public class SelfViewPager extends ViewPager {

	private boolean mEnableScroll = true;

	public SelfViewPager(Context context) {
		super(context);
	}

	public SelfViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEanbleScroll(boolean enableScroll) {
		mEnableScroll = enableScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so with swiping off the pager's own drag tracking never sees the
		// event.
		return mEnableScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mEnableScroll && super.onTouchEvent(ev);
	}
}
