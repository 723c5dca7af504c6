/*
 * Drags a horizontal scroll view mostly vertically and checks that the parent list is not stopped
 * from intercepting the touch. OuterList records the last value passed to
 * requestDisallowInterceptTouchEvent. The test sends a down and a single move of 2 px across and
 * 60 px down.
 */
package com.wm.priberix.views.horizontal;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home floor's horizontal list inside the home's vertical list, dragged up and down. */
@RunWith(RobolectricTestRunner.class)
public class ReboundHorizontalScrollViewTest {

    /** The outer vertical list; remembers the last intercept request that reached it. */
    static class OuterList extends FrameLayout {
        /**
         * Starts false, so it stays false if no request ever reaches the outer list.
         */
        boolean disallowed;

        OuterList(Context context) {
            super(context);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallow) {
            // The value is recorded before it is passed on to super, so the normal handling up the
            // parent chain still happens.
            disallowed = disallow;
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Test
    public void verticalDragLeavesTheOuterListFreeToScroll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OuterList outer = new OuterList(activity);
        ReboundHorizontalScrollView view = new ReboundHorizontalScrollView(activity);
        // A RecyclerView is the single child, as a floor's horizontal list would be.
        view.addView(new RecyclerView(activity));
        outer.addView(view);
        activity.setContentView(outer);

        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The move is 2 px on x and 60 px on y from the down at (100, 100), so the drag is almost
        // purely vertical.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 102, 160, 0));

        // False means the last request the outer list received, if any, left it free to intercept
        // and scroll.
        assertFalse(outer.disallowed);
    }
}
