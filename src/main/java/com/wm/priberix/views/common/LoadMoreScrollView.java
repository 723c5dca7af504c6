/*
 * A ScrollView that gives up a drag at either end and tells listeners when a drag pushes past the
 * top or bottom. It also reports each scroll change and signals when scrolling has stopped. Touch
 * handling compares each event's Y against the Y stored at the last ACTION_DOWN. Each scroll
 * change restarts a 100 ms timer, and its expiry is the stop signal. Two separate listener slots
 * exist, each set through its own setScrollListener overload.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LoadMoreScrollView extends ScrollView {
    private float lastTouchY;
    private OnScrollListener scrollListener;
    private ScrollListener loadMoreListener;

    /** Tells of a scroll and its end when no move follows within this many ms. */
    private static final int SCROLL_STOP_DELAY = 100;

    /**
     * Posted on each scroll change and cancelled by the next one, so it runs once, 100 ms after
     * the last change.
     */
    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            if (loadMoreListener != null) {
                loadMoreListener.onScrollStopped();
            }
        }
    };

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.loadMoreListener = scrollListener;
    }

    public LoadMoreScrollView(Context context) {
        super(context);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        } else {
            // Returning false keeps this view from intercepting, so a child can go on handling a
            // drag up at the bottom or a drag down at the top.
            if (ev.getY() < lastTouchY && isAtBottom()) {
                return false;
            } else if (ev.getY() > lastTouchY && isAtTop()) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        } else {
            // This fires on every move event past the edge, not once per gesture, so onLoadMore
            // can arrive many times in one drag. Returning false skips the ScrollView's own
            // handling of that event.
            if (ev.getY() < lastTouchY && isAtBottom()) {
                if (scrollListener != null) {
                    scrollListener.onReachBottom();
                }
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }

                return false;
            } else if (ev.getY() > lastTouchY && isAtTop()) {
                if (scrollListener != null) {
                    scrollListener.onReachTop();
                }
                return false;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 监听滑动到滑动到底部
     */
    public boolean isAtBottom() {
        // Zero when the last child's bottom meets the visible bottom: child bottom 2000, height
        // 800 and scrollY 1200 give 2000 - 2000 = 0.
        return (getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY())) == 0;
    }

    /**
     * 监听滑动到顶部
     */
    public boolean isAtTop() {
        // Zero scroll offset means the content's top edge is showing.
        return getScrollY() == 0;
    }

    public interface OnScrollListener {
        void onReachBottom();

        void onReachTop();

        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    /** A drag on past the bottom asks for more; every scroll change, and the scroll's end. */
    public interface ScrollListener {
        void onLoadMore();

        void onScrollStopped();

        void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(l, t, oldl, oldt);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onScrollChanged(l, t, oldl, oldt);
            // Removing the pending check before posting keeps at most one scheduled, so only the
            // final pause in scrolling reaches onScrollStopped.
            removeCallbacks(scrollStopCheck);
            postDelayed(scrollStopCheck, SCROLL_STOP_DELAY);
        }
    }
}
