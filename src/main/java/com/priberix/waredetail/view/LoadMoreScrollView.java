/*
 * ScrollView that stops handling a vertical drag once its content reaches an edge, and tells a
 * listener which edge was hit. A drag up (finger y falling below the down point) at the bottom
 * calls onUploadmore, and a drag down at the top calls onDownRefresh. It also relays every scroll
 * change to the same listener.
 */
package com.priberix.waredetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LoadMoreScrollView extends ScrollView {
    /**
     * Y of the latest ACTION_DOWN, used as the baseline for telling drag direction.
     */
    private float fDownY;
    private ScrollListener mScrollListener;

    public void setScrollListener(ScrollListener listener) {
        this.mScrollListener = listener;
    }

    public interface ScrollListener {
        void onUploadmore();

        void onDownRefresh();

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public LoadMoreScrollView(Context context) {
        super(context);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns false at an edge in the drag direction, so touches there are not taken from the
     * children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fDownY = ev.getY();
                break;
            default:
                if (ev.getY() < fDownY && isBottom()) {
                    return false;
                } else if (ev.getY() > fDownY && isTop()) {
                    return false;
                }
                return super.onInterceptTouchEvent(ev);

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The listener fires on every non-down event at an edge, including each move and the up, so
     * one gesture can call it many times.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fDownY = ev.getY();
                break;
            default:
                if (ev.getY() < fDownY && isBottom()) {
                    if (mScrollListener != null) {
                        mScrollListener.onUploadmore();
                    }
                    return false;
                } else if (ev.getY() > fDownY && isTop()) {
                    if (mScrollListener != null) {
                        mScrollListener.onDownRefresh();
                    }
                    return false;
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Needs at least one child, and true only when the last child's bottom exactly matches the
     * viewport bottom. For example, a child bottom of 2000, a height of 800 and a scrollY of 1200
     * give 0, which is true.
     */
    public boolean isBottom() {
        return getChildAt(getChildCount()-1).getBottom() - (getHeight() + getScrollY()) == 0;
    }

    public boolean isTop() {
        return getScrollY() == 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
