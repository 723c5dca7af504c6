/*
 * A ViewPager for the home page whose swipe handling can be switched off. It asks two
 * business-activity views directly whether they can scroll sideways, so a drag inside one of them
 * moves that view instead of turning the page.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.wm.priberix.pages.common.CommonBusinessActivityView;
import com.wm.priberix.views.homepage.storeaddr.HomeBusinessActivityView;

public class HomePageViewPager extends ViewPager {

    private boolean scanScrollEnabled = true;

    public HomePageViewPager(Context context) {
        super(context);
    }

    public HomePageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof HomeBusinessActivityView) {
            // For these two view types the child alone decides, and checkV, x and y are ignored.
            // Negating dx turns the pager's drag delta into the direction sign that
            // canScrollHorizontally expects.
            return ((HomeBusinessActivityView) v).canScrollHorizontally(-dx);
        }
        if (v instanceof CommonBusinessActivityView) {
            return ((CommonBusinessActivityView) v).canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setScanScroll(boolean isEnabled) {
        this.scanScrollEnabled = isEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this returns false without calling super, so touches are neither
        // intercepted nor consumed and swipe paging stops.
        return scanScrollEnabled && super.onInterceptTouchEvent(ev);
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScrollEnabled && super.onTouchEvent(ev);
    }

}
