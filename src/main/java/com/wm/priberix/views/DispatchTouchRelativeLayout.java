/*
 * Relative layout that lets outside listeners take over touch handling. A dispatch listener sees
 * every event first and can consume it before the children or this layout see it. A touch-event
 * listener, when set, replaces both the intercept decision and this layout's own touch handling
 * with its return values.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DispatchTouchRelativeLayout extends RelativeLayout {
	DispatchTouchListener dispatchTouchListener;
	TouchEventListener touchListener;

	public void setDispatchTouchEventListener(
			DispatchTouchListener dispatchTouchListener) {
		this.dispatchTouchListener = dispatchTouchListener;
	}

	public void setTouchEventListener(TouchEventListener touchEventListener) {
		this.touchListener = touchEventListener;
	}

	public DispatchTouchRelativeLayout(Context context) {
		super(context);
	}

	public DispatchTouchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DispatchTouchRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public static interface DispatchTouchListener {
		public boolean consumeTouchEvent(MotionEvent ev);
	}

	public static interface TouchEventListener {
		public boolean touchEvent(MotionEvent event);

		public boolean interceptTouchEvent(MotionEvent event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (dispatchTouchListener != null) {
			// Returning true stops the event here. Returning false lets normal dispatch run.
			if (dispatchTouchListener.consumeTouchEvent(ev)) {
				return true;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchListener != null) {
			// With a touch listener set, its answer alone decides interception; the parent class's
			// logic is not consulted.
			return touchListener.interceptTouchEvent(ev);
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchListener != null) {
			// The listener's result also replaces the layout's default touch handling entirely.
			return touchListener.touchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}
