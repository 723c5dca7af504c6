/*
 * Scrolls vertically like a ScrollView but lets a drag pass through once it pushes beyond an edge
 * already reached. When the finger moves up at the bottom or down at the top, relative to the down
 * point, both touch methods return false, so an enclosing scrolling parent can handle the move.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float fDownY;

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			fDownY = ev.getY();
		} else {
			// Moving up at the bottom, or down at the top, refuses the event instead of letting
			// the ScrollView claim it.
			if (ev.getY() < fDownY && isBottom() || ev.getY() > fDownY && isTop()) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			fDownY = ev.getY();
		} else {
			if (ev.getY() < fDownY && isBottom() || ev.getY() > fDownY && isTop()) {
				return false;
			}
		}
		return super.onTouchEvent(ev);
	}

	public boolean isBottom() {
		View view = getChildAt(getChildCount() - 1);
		// Example: child bottom 1500, height 500 and scrollY 1000 leave 0, so the view is at the
		// bottom.
		int d = view.getBottom();
		d -= (getHeight() + getScrollY());
		return d == 0;
	}

	public boolean isTop() {
		return getScrollY() == 0;

	}
}
