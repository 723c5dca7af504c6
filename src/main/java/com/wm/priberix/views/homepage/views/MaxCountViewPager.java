/*
 * Moves a ViewPager forward one page at a time on a timer, and can hand a scroll factor to a
 * replacement scroller. Timer ticks come from PagerScrollHandler, which moves to the next item and
 * re-posts message 0 after interval milliseconds. The loop therefore keeps itself going until
 * message 0 is removed. A finger going down or moving removes the pending tick, while releasing or
 * cancelling restarts the timer if auto scroll was started. Attaching to a window resumes the loop
 * and detaching pauses it.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.views.homepage.carousel.ViewPagerScroller;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

public class MaxCountViewPager extends ViewPager {

    /**
     * Delay in milliseconds between automatic page steps; 0 means unset, in which case
     * startAutoScroll falls back to 2000.
     */
    private int interval;
    /**
     * Last factor passed to setScrollFactgor; put back on the scroller after each touch release.
     */
    private double scrollFactor;

    private PagerScrollHandler pagerHandler;
    private ViewPagerScroller scroller;

    private int touchSlop;

    public int pendingPosition = -1;
    /**
     * Once startAutoScrollWithInterval sets this to true, nothing in this class clears it.
     * stopAutoScroll only pauses the timer, and a later attach or touch release restarts it.
     */
    private boolean autoScrolling = false;

    public MaxCountViewPager(Context context) {
        super(context);
        initView();
    }

    public MaxCountViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        pagerHandler = new PagerScrollHandler(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer only if auto scroll was started earlier, for example when the pager
        // returns to the window.
        if (autoScrolling) {
            scheduleNextScroll();
        }
    }

    @Override protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Reuses the last interval, or 2000 ms when none has been set; each call restarts the
     * countdown from zero.
     */
    public void startAutoScroll() {
        int i = 2000;
        if (interval != 0) {
            i = interval;
        }
        startAutoScrollWithInterval(i);
    }

    public void startAutoScrollWithInterval(int interval) {
        this.interval = interval;
        autoScrolling = true;
        scheduleNextScroll();
    }

    /**
     * Removes any pending tick before posting a new one, so repeated calls do not stack two timers
     * and the next page change is a full interval away.
     */
    protected void scheduleNextScroll() {
        stopAutoScroll();
        pagerHandler.sendEmptyMessageDelayed(0, interval);
    }

    public void stopAutoScroll() {
        pagerHandler.removeMessages(0);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Goes through initScroller first because the scroller only exists once reflection has
     * installed it.
     */
    public void setScrollFactgor(double scrollFactor) {
        initScroller();
        scroller.setScrollFactor(scrollFactor);
        this.scrollFactor = scrollFactor;
    }

    // Replaces the ViewPager's private scroller through reflection
    private void initScroller() {
        if (scroller != null) {
            return;
        }
        try {
            // mScroller and sInterpolator are private ViewPager fields. The replacement reuses
            // ViewPager's static interpolator, read with a null receiver, so the motion curve
            // stays the same. Any failure is only printed and leaves scroller null, so the touch
            // code below skips its scroller work.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            scroller = new ViewPagerScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE:
                Log.i("------", "move");
                // A finger moving on the pager cancels the pending tick.
                pagerHandler.removeMessages(0);
                break;

            case MotionEvent.ACTION_DOWN:
                Log.i("------", "down");
                // Touching down cancels the pending tick as well.
                pagerHandler.removeMessages(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.i("------", "up");
                // Restarting on release gives a full interval before the next automatic step.
                if (autoScrolling) {
                    startAutoScroll();
                }
                if (scroller != null) {
                    scroller.onTouchUp();
                    // The factor is forced to 1.0 for the settle scroll that super.onTouchEvent
                    // starts during this same event. The posted runnable restores the configured
                    // factor afterwards.
                    scroller.setScrollFactor(1.0);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            scroller.setScrollFactor(scrollFactor);
                        }
                    });
                }
                break;
        }

        DMLog.d("onTouchEvent---", "action =  "+ev.getActionMasked());

        return super.onTouchEvent(ev);
    }

    /**
     * Static, with a SoftReference, so delayed messages do not hold the pager strongly. If the
     * pager has been collected, the message is dropped and no new tick is posted, which ends the
     * loop.
     */
    static class PagerScrollHandler extends Handler {

        private SoftReference<MaxCountViewPager> pagerRef;

        public PagerScrollHandler(MaxCountViewPager pager) {
            pagerRef = new SoftReference<MaxCountViewPager>(pager);
        }

        @Override public void handleMessage(Message msg) {
            MaxCountViewPager pager = pagerRef.get();
            if (pager != null) {
                switch (msg.what) {
                    case 0: {
                        // There is no wrap-around here. ViewPager clamps an index past the last
                        // page, so at the end the pager stays put while ticks continue.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        // Re-posting from inside the handler keeps the loop alive. It reads
                        // interval at each tick, so setInterval takes effect from the next step.
                        sendEmptyMessageDelayed(0, pager.interval);
                        break;
                    }
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }
}
