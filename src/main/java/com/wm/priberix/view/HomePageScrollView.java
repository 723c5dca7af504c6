/*
 * Extends ScrollView to pass every scroll change to a listener and to report, once, where
 * scrolling comes to rest after the finger is lifted. Each onScrollChanged sends the new and old
 * offsets with SCROLL_TYPE, then asks the listener to update its children. A finger lift starts
 * the handler's per-frame poll, which ends in handleStop.
 */
package com.wm.priberix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

@SuppressLint("ClickableViewAccessibility")
public class HomePageScrollView extends ScrollView {
	private static final String TAG = HomePageScrollView.class.getSimpleName();
	private OnScrollListener onScrollListener;
	private int mCurrentTopPos = 0;
	/**
	 * Static, so the last gesture type is shared by every instance of this view.
	 */
	private static int mCurrentSCtype = 1;
	private int lastY = 0;
	/**
	 * Used only as the what value that marks poll messages.
	 */
	private int touchEventId = -9983761;

	/** The poll's delay: one display frame, read once per finger lift. */
	private long pollDelayMs;
	
	/**
	 * After a finger lift, polls scrollY once per display frame. Once two reads match, scrolling
	 * counts as stopped and is reported once with TOUCH_UP_TYPE.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			View scroller = (View) msg.obj;
			if (msg.what == touchEventId) {
				// lastY is the value stored by the previous poll; on the first poll after a lift
				// it still holds the last value stored during an earlier gesture, or 0.
				if (lastY == scroller.getScrollY()) {
					Log.e(TAG, "滚动已经停止!");
					mCurrentSCtype = ListenerType.TOUCH_UP_TYPE;
					handleStop(scroller);
				} else {
					handler.sendMessageDelayed(handler.obtainMessage(
							touchEventId, scroller), pollDelayMs);
					lastY = scroller.getScrollY();
				}

			}
		}
	};

	public HomePageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns milliseconds per frame rounded up, e.g. 17 at 60 Hz and 9 at 120 Hz (1000/120 =
	 * 8.33).
	 */
	private long framePeriodMs() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		return (long) Math.ceil(1000f / wm.getDefaultDisplay().getRefreshRate());
	}

	private void handleStop(final Object view) {
		ScrollView scroller = (ScrollView) view;
		if (onScrollListener != null) {
			Log.i(TAG, "onTouchEvent:" + mCurrentTopPos);
			// The resting offset goes in the first argument, and the second is fixed at 0.
			onScrollListener.onScroll(scroller.getScrollY(), 0, ListenerType.TOUCH_UP_TYPE);
		}
	}

	public HomePageScrollView(Context context) {
		this(context, null);
	}

	public HomePageScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setOnScrollListener(final OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.onScrollListener != null) {
			// Recorded only while a listener is set, and used for logging in handleStop.
			this.mCurrentTopPos = t;
			this.onScrollListener.onScroll(t, oldt, ListenerType.SCROLL_TYPE);
			this.onScrollListener.childViewUpdate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mCurrentSCtype = ListenerType.SCROLL_TYPE;
			break;
		case MotionEvent.ACTION_UP:
			// Read at each lift, so a change of refresh rate is picked up.
			pollDelayMs = framePeriodMs();
			handler.sendMessageDelayed(handler.obtainMessage(this.touchEventId,
					this), pollDelayMs);
			break;
		case MotionEvent.ACTION_DOWN:
			mCurrentSCtype = ListenerType.SCROLL_TYPE;
			break;
		}
		// Always delegates, so normal scrolling and flinging still happen.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public interface OnScrollListener {
		void onScroll(int x, int y, int scrolltype);

		void childViewUpdate();
	}

	public interface ListenerType {
		int SCROLL_TYPE = 1;
		int TOUCH_UP_TYPE = 2;
		int SCROLL_HINIT_TYPE = 3;
	}

}
