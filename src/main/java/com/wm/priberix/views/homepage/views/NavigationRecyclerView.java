/*
 * A RecyclerView that logs each event reaching onInterceptTouchEvent and onTouchEvent, and each
 * change to nested scrolling, and otherwise leaves all handling to RecyclerView.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.DMLog;

public class NavigationRecyclerView extends RecyclerView {

    private boolean needDealScrollTouch = false;
    private boolean parentScrollAble = true;
    private int scrollTouchCount = 0;

    public NavigationRecyclerView(Context context) {
        super(context);
    }

    public NavigationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets needDealScrollTouch and zeroes scrollTouchCount together, so each call starts the count
     * again from zero.
     */
    public void setNeedDealScrollTouch() {
        needDealScrollTouch = true;
        scrollTouchCount = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        DMLog.i("----touch----recycle", "recycle onInterceptTouchEvent ev.getAction()=" + ev.getAction());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DMLog.i("----touch----recycle", "recycle onTouchEvent ev.getAction()=" + ev.getAction());
        return super.onTouchEvent(ev);
    }

    /**
     * Passes the inverse to the parent: false asks the parent to stop intercepting touches, and
     * true lets it intercept again. getParent() must be non-null, so this needs the view to be
     * attached.
     */
    private void setParentScrollAble(boolean scrollAble) {
        getParent().requestDisallowInterceptTouchEvent(!scrollAble);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        Log.d("NestedScrollingEnabled", "setNestedScrollingEnabled:" + enabled);
        super.setNestedScrollingEnabled(enabled);
    }
}
