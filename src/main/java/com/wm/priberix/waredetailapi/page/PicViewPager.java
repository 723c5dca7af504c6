/*
 * Auto-scrolling pager that pauses while a finger is down and resumes on lift when auto-scroll had
 * been requested. autoScrollEnabled records the last startAutoScroll or stopAutoScroll call, and
 * the touch handling reads it to decide whether to restart. Clearly downward drags are claimed
 * from child views.
 */
package com.wm.priberix.waredetailapi.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;

public class PicViewPager extends AutoScrollViewPager {

    float downX = 0, downY = 0;
    /** Auto-scroll was asked for by startAutoScroll and not since stopped by stopAutoScroll. */
    private boolean autoScrollEnabled;

    public PicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startAutoScroll(int delayMillis) {
        autoScrollEnabled = true;
        super.startAutoScroll(delayMillis);
    }

    @Override
    public void stopAutoScroll() {
        autoScrollEnabled = false;
        super.stopAutoScroll();
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();

                    // Calls the superclass directly so autoScrollEnabled stays set and ACTION_UP
                    // can restart scrolling.
                    super.stopAutoScroll();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xDistance = ev.getX() - downX;
                    float yDistance = ev.getY() - downY;
                    int TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//取得一个最小手指移动距离,当滑动距离小于这个最小值的时候是不被认为滑动事件的.
                    // Only downward moves qualify: going from y 100 to 130 with slop 24 and an x
                    // change of 5 intercepts. Upward moves give a negative yDistance and never do.
                    if ((yDistance > TouchSlop) && (Math.abs(yDistance) > Math.abs(xDistance))) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isAutoScrollEnabled()) {
                        startAutoScroll();
                    }
                    break;
            }

            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
