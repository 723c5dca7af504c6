/*
 * A ViewPager whose canScroll and onTouchEvent overrides pass straight to ViewPager, so paging and
 * child-scroll checks behave as in the stock class.
 */
package com.wm.priberix.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyOrderViewPager extends ViewPager {

    private static final String TAG = MyOrderViewPager.class.getSimpleName();
    
    
    private int mCurrentX = 0;

    public MyOrderViewPager(Context context) {
        super(context);
    }
    
    public MyOrderViewPager(Context context, AttributeSet set) {
        super(context, set);
    }
    
    
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Masking with ACTION_MASK strips the pointer index so multi-touch actions match the
        // cases, but every branch hands the event to ViewPager and returns its result.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            result = super.onTouchEvent(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            result = super.onTouchEvent(ev);
            break;
        default:
              result = super.onTouchEvent(ev);
            break;
        }
        return result;
    }
}
