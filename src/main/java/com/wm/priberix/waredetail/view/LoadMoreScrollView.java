/*
 * A ScrollView that reports when a drag pushes past its top or bottom edge and forwards every
 * scroll change to a ScrollListener. Both touch handlers compare the current Y with the Y saved at
 * ACTION_DOWN, and at an edge they return false instead of consuming the event.
 */
package com.wm.priberix.waredetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LoadMoreScrollView extends ScrollView {
    /**
     * Set only on ACTION_DOWN, so direction is measured from where the gesture started, not from
     * the previous move.
     */
    private float lastTouchY;
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onReachBottom();

        void onScrollChanged2(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onReachTop();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public LoadMoreScrollView(Context context) {
        super(context);
    }

    public LoadMoreScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The Y at down is the reference for direction. A decreasing Y means
        // the finger moves up, which scrolls toward the bottom.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastTouchY = motionEvent.getY();
        } else if (motionEvent.getY() < this.lastTouchY && isAtBottom()) {
            // Not intercepting at an edge leaves the gesture with the child view.
            return false;
        } else {
            if (motionEvent.getY() > this.lastTouchY && isAtTop()) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastTouchY = motionEvent.getY();
        } else if (motionEvent.getY() < this.lastTouchY && isAtBottom()) {
            ScrollListener listener = this.scrollListener;
            if (listener != null) {
                // Called on each such move event, so it can fire many times during one drag.
                listener.onReachBottom();
            }
            return false;
        } else if (motionEvent.getY() > this.lastTouchY && isAtTop()) {
            ScrollListener listener = this.scrollListener;
            if (listener != null) {
                listener.onReachTop();
            }
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }

    public boolean isAtBottom() {
        // True only when the last child's bottom exactly matches the visible bottom edge; this
        // requires at least one child.
        return getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY()) == 0;
    }

    public boolean isAtTop() {
        return getScrollY() == 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollListener listener = this.scrollListener;
        if (listener != null) {
            // Called for every scroll change, after the base class has handled it.
            listener.onScrollChanged2(l, t, oldl, oldt);
        }
    }
}
