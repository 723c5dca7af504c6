/*
 * Acts as the stock bottom-sheet behaviour, except that a NullPointerException thrown while
 * deciding whether to intercept a touch is swallowed and reported as not intercepting.
 */
package com.wm.priberix.pages.mine.order.orderdetail.behavior;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;

/***底部面板行为。***/
public class PriberixBottomSheetBehavior extends BottomSheetBehavior {
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(parent, child, event);
        } catch (NullPointerException e) {
            // 捕捉google源码空指针
            return false;
        }
    }
}
