/*
 * Runs a ViewPager carousel off a main-looper Handler: startAutoScroll sets the interval and posts
 * one delayed MSG_SCROLL, and each handled message calls scrollOnce, which advances a page and
 * posts the next message only while autoScroll is set and paused is clear. Pause, stop, touch-down
 * and detaching remove the pending message, and resume, touch-up, cancel and attaching post it
 * again under the same flags. Because schedule removes before it sends, at most one message is
 * pending. Page animation time is changed by swapping the pager's private scroller, through
 * reflection, for a ViewPagerScroller, which is told about touch-up.
 */
package com.wm.priberix.views.homepage.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.databury.BuryPointApi;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * A banner pager that moves to the next page on a timer and back to the first after the last.
 * Touching it holds the timer; a tap (no drag) is a page click. Auto scroll also stops while the
 * pager is off screen or its page hidden.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Called on a tap that moved less than the touch slop on both axes, with the item current at
     * release.
     */
    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager viewPager, int position);
    }

    /**
     * Told of each newly selected page, before selectedPosition is updated.
     */
    public interface OnOtherPageChangeListener {
        void onPageChanged(int position);
    }

    private static final int MSG_SCROLL = 0;
    private static final int DEFAULT_INTERVAL = 4000;

    /** The page shown now; -1 before any page is selected. */
    public int selectedPosition = -1;

    /**
     * Milliseconds between pages. It starts at 4000, each startAutoScroll(int) replaces it, and
     * resume and touch-up reuse the last value.
     */
    private int interval = DEFAULT_INTERVAL;
    private double scrollFactor = 1.0;
    /**
     * autoScroll is set by start and cleared only by stop. paused is set by pause and cleared by
     * start or resume. Messages are posted again only when autoScroll is true and paused is false.
     */
    private boolean autoScroll;
    private boolean paused;
    /**
     * Null until setScrollFactgor manages to install it; touch-up skips it while it is null.
     */
    private ViewPagerScroller scroller;
    /**
     * Holds this pager weakly, so a pending message does not keep a discarded pager alive;
     * handleMessage does nothing once the pager is collected.
     */
    private final ScrollHandler handler = new ScrollHandler(this);

    private OnPageClickListener onPageClickListener;
    private OnOtherPageChangeListener onOtherPageChangeListener;

    /**
     * Where the last ACTION_DOWN landed. ACTION_UP compares against it to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    private final int touchSlop;

    private boolean reportData;
    private String reportElementId;
    private String reportElementName;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Registered once here, so selectedPosition and impression reports follow every selection,
        // whether it comes from a swipe, the timer or code.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onOtherPageChangeListener != null) {
                    onOtherPageChangeListener.onPageChanged(position);
                }
                selectedPosition = position;
                if (reportData) {
                    // The element id carries the page index: id "x" at position 2 is reported as
                    // "x_2". The current time in milliseconds is passed as a string.
                    BuryPointApi.onElementImpression("", reportElementId + "_" + position, reportElementName,
                            String.valueOf(System.currentTimeMillis()), "0", null, null);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A null or empty adapter has no page, so -1; otherwise the pager's current item.
        selectedPosition = adapter == null || adapter.getCount() == 0 ? -1 : getCurrentItem();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    public void setOnOtherPageChangeListener(OnOtherPageChangeListener listener) {
        this.onOtherPageChangeListener = listener;
    }

    /** Impressions of the pages are reported under this element (when {@code report}). */
    public void setReportData(boolean report, String elementId, String elementName) {
        this.reportData = report;
        this.reportElementId = elementId;
        this.reportElementName = elementName;
    }

    /** Multiplies the time of the page animation. */
    public void setScrollFactgor(double scrollFactor) {
        // The factor is stored before initScroller, so the field holds the last value even if the
        // reflection fails.
        this.scrollFactor = scrollFactor;
        initScroller();
        if (scroller != null) {
            scroller.setScrollFactor(scrollFactor);
        }
    }

    /**
     * Installs the scroller at most once; later calls return here and the caller only updates the
     * factor.
     */
    private void initScroller() {
        if (scroller != null) {
            return;
        }
        try {
            // Reads ViewPager's private mScroller and sInterpolator fields, so the replacement
            // animates with the same interpolator. If either field is missing, the exception is
            // printed, scroller stays null and the default animation time remains.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            scroller = new ViewPagerScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    /** Pages every {@code delayMillis}, the first time after that delay. */
    public void startAutoScroll(int delayMillis) {
        interval = delayMillis;
        autoScroll = true;
        paused = false;
        schedule(delayMillis);
    }

    public void startAutoScrollDelayed(int delayMillis) {
        startAutoScroll(delayMillis);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeMessages(MSG_SCROLL);
    }

    /** Holds the timer; {@link #resumeAutoScroll()} goes on if auto scroll was started. */
    public void pauseAutoScroll() {
        paused = true;
        handler.removeMessages(MSG_SCROLL);
    }

    public void resumeAutoScroll() {
        paused = false;
        // Reschedules only when auto scroll was started, so resuming a stopped pager leaves it
        // idle. The full interval is waited again, not the remainder.
        if (autoScroll) {
            schedule(interval);
        }
    }

    /**
     * Of the three visibility hooks, only this one resumes; leaving the screen and hiding both
     * pause.
     */
    public void onViewSlideInScreen() {
        resumeAutoScroll();
    }

    public void onViewSlideOutOfScreen() {
        pauseAutoScroll();
    }

    public void onDidHidden() {
        pauseAutoScroll();
    }

    /**
     * Removes any pending message first, so repeated calls never stack timers.
     */
    private void schedule(int delayMillis) {
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, delayMillis);
    }

    /**
     * Runs on the main looper from ScrollHandler. With 3 pages at item 2, next is 3, which is not
     * below 3, so the pager jumps to 0 without animation. With 0 or 1 page nothing moves, but the
     * timer keeps running.
     */
    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int next = getCurrentItem() + 1;
            if (next >= count) {
                setCurrentItem(0, false);
            } else {
                setCurrentItem(next, true);
            }
        }
        // The chain continues only while auto scroll is on and not paused.
        if (autoScroll && !paused) {
            schedule(interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Inspects the touch before ViewPager does and always passes it on, so swiping behaves as
        // usual.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A finger held down cancels the pending page change, so the timer cannot move the
                // page under the user.
                handler.removeMessages(MSG_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
                if (scroller != null) {
                    // Marks the next startScroll as the settle after release, so it keeps its
                    // normal duration instead of using the factor.
                    scroller.onTouchUp();
                }
                // A tap needs both axes under the slop and at least one page.
                if (onPageClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop && getAdapter() != null && getAdapter().getCount() > 0) {
                    onPageClickListener.onPageClick(this, getCurrentItem());
                }
                // Each release or cancel restarts the timer with a full interval.
                if (autoScroll && !paused) {
                    schedule(interval);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (autoScroll && !paused) {
                    schedule(interval);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending message before detaching; onAttachedToWindow posts it again under the
        // same flags.
        handler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll && !paused) {
            schedule(interval);
        }
    }

    private static class ScrollHandler extends Handler {
        private final WeakReference<AutoScrollViewPager> pagerRef;

        ScrollHandler(AutoScrollViewPager pager) {
            // Bound to the main looper, so scrollOnce always touches the view on the UI thread.
            super(Looper.getMainLooper());
            pagerRef = new WeakReference<AutoScrollViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoScrollViewPager pager = pagerRef.get();
            if (pager != null && msg.what == MSG_SCROLL) {
                pager.scrollOnce();
            }
        }
    }
}
