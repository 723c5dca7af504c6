/*
 * Finds the header once, at the first layout, as the first child of the scroll view's single
 * ViewGroup child, and records its laid-out height as the rest height. During a drag while
 * scrolled to the top, downward travel raises the header's layout height above that rest height,
 * and up or cancel puts it back in one step. Move events that zoom are consumed here, so the
 * ScrollView does not also scroll them.
 */
package com.wm.priberix.view.zoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose header (the first child of its content) grows while it is pulled down at the
 * top, and springs back to its height on release.
 */
public class PullToZoomScrollViewEx extends ScrollView {

	/** Pull distance to header growth. */
	private static final float FRICTION = 2.0f;

	private View mHeaderView;

	private int mHeaderHeight;

	/**
	 * -1 means no touch is being tracked; a move with no down before it starts tracking at its own
	 * position.
	 */
	private float mLastY = -1;

	private boolean mZooming;

	public PullToZoomScrollViewEx(Context context) {
		super(context);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup content = (ViewGroup) getChildAt(0);
			if (content.getChildCount() > 0) {
				mHeaderView = content.getChildAt(0);
				// Taken once only; if the header is 0 high at that layout, zooming stays off,
				// since onTouchEvent requires a positive height.
				mHeaderHeight = mHeaderView.getHeight();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderView != null && mHeaderHeight > 0) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (mLastY < 0) {
						mLastY = ev.getY();
					}
					// Measured from the down point, not the last move, so the header size follows
					// the total pull.
					float pulled = ev.getY() - mLastY;
					if (getScrollY() == 0 && pulled > 0) {
						mZooming = true;
						// Example: a 200px header pulled down 100px becomes 200 + 100 / 2 = 250px
						// high.
						setHeaderHeight(mHeaderHeight + (int) (pulled / FRICTION));
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mLastY = -1;
					if (mZooming) {
						mZooming = false;
						setHeaderHeight(mHeaderHeight);
						return true;
					}
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
		params.height = height;
		mHeaderView.setLayoutParams(params);
	}
}
