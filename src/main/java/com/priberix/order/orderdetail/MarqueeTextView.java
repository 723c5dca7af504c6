/*
 * Scrolls a single line of text sideways as a marquee, using a Scroller with a linear interpolator
 * that the view's computeScroll polls on each frame. startScroll resets the state and calls
 * resumeScroll, which works out the distance and a duration scaled to it, and delays the first
 * pass through a main-thread Handler. pauseScroll saves the current x and stops the animation, and
 * stopScroll snaps the text back to x 0. When a pass ends, computeScroll either stops (once mode)
 * or starts again from one view width to the left, so the text comes back in from the right edge.
 * setContent scrolls the text only if it is wider than the screen and centres it otherwise.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.order.R;

public class MarqueeTextView extends TextView {
    /**
     * Mode values compared against mScrollMode in computeScroll; any value other than SCROLL_ONCE
     * makes the text loop.
     */
    public static final int SCROLL_FOREVER = 100;
    public static final int SCROLL_ONCE = 101;

    private Scroller mScroller;
    private boolean textISExceed;
    /**
     * Scroll x where the next pass starts: 0 on a fresh start, the Scroller's x after a pause, or
     * minus the view width when looping.
     */
    private int mXPaused = 0;
    /**
     * True whenever no pass is running, including during the first-scroll delay. resumeScroll does
     * nothing unless it is true, and computeScroll only reacts to a finished pass while it is
     * false.
     */
    private boolean mPaused = true;
    /**
     * Time in milliseconds to scroll across the full text width; each pass's duration is scaled
     * down from this by the distance left.
     */
    private int mRollingInterval;
    private int mScrollMode;
    private int mFirstScrollDelay;
    /**
     * Chooses the delayed start in resumeScroll; startScroll sets it and only the looping branch
     * of computeScroll clears it.
     */
    private boolean mFirst = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mFirstScrollRunnable;
    private static final int ROLLING_INTERVAL_DEFAULT = 10000;      //10 (s)
    private static final int FIRST_SCROLL_DELAY_DEFAULT = 1000;     //1 (s)

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Reads the interval, mode and first delay from XML attributes, falling back to 10000 ms,
        // SCROLL_FOREVER and 1000 ms; the array is recycled straight after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        mRollingInterval = a.getInt(R.styleable.MarqueeTextView_scroll_interval, ROLLING_INTERVAL_DEFAULT);
        mScrollMode = a.getInt(R.styleable.MarqueeTextView_scroll_mode, SCROLL_FOREVER);
        mFirstScrollDelay = a.getInt(R.styleable.MarqueeTextView_scroll_first_delay, FIRST_SCROLL_DELAY_DEFAULT);
        a.recycle();
        // A single line with no ellipsis keeps the whole text unclipped on one line, so it can
        // move past the view's edges.
        setSingleLine();
        setEllipsize(null);
    }

    public void startScroll() {
        // Setting mPaused to true lets resumeScroll get past its guard, and mFirst true makes this
        // pass wait the first delay before starting from x 0.
        mXPaused = 0;
        mPaused = true;
        mFirst = true;
        resumeScroll();
    }

    public void resumeScroll() {
        if (!mPaused)
            return;
        setHorizontallyScrolling(true);
        if(mScroller == null)
        {
            // Created once and reused; the linear interpolator keeps the speed constant across a
            // pass.
            mScroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(mScroller);
        }
        // An empty string makes calculateScrollingLen measure the view's current text.
        int scrollingLen = calculateScrollingLen("");
        final int distance = scrollingLen - mXPaused;
        // The duration is proportional to the distance left. With interval 10000, text width 2000
        // and mXPaused 500, distance is 1500 and duration 7500 ms.
        final int duration = ((Double) (mRollingInterval * distance * 1d / scrollingLen)).intValue();

        // The first pass waits mFirstScrollDelay. mPaused stays true until the Runnable runs, so
        // pauseScroll only cancels the pending Runnable during the delay.
        if (mFirst) {
            mFirstScrollRunnable = new Runnable() {

                @Override
                public void run() {
                    // Uses the start x, distance and duration captured when the Runnable was
                    // posted, and clears mPaused only once motion actually begins.
                    mScroller.startScroll(mXPaused, 0, distance, 0, duration);
                    invalidate();
                    mPaused = false;
                }
            };
            mHandler.postDelayed(mFirstScrollRunnable, mFirstScrollDelay);
        } else {
            mScroller.startScroll(mXPaused, 0, distance, 0, duration);
            invalidate();
            mPaused = false;
        }
    }

    public void pauseScroll() {
        // Cancels a pending delayed first pass. During that delay mPaused is still true, so the
        // code below returns without touching the scroller.
        mHandler.removeCallbacks(mFirstScrollRunnable);
        if (null == mScroller)
            return;

        if (mPaused)
            return;

        mPaused = true;

        // Saving the current x lets the next resumeScroll carry on from here, with a shorter
        // duration for the shorter distance left.
        mXPaused = mScroller.getCurrX();

        mScroller.abortAnimation();
    }

    public void stopScroll() {
        mHandler.removeCallbacks(mFirstScrollRunnable);
        if (null == mScroller)
            return;

        mPaused = true;
        // A zero-length, zero-duration scroll to 0 resets the position, and mPaused true stops
        // computeScroll from starting a new loop.
        mScroller.startScroll(0, 0, 0, 0, 0);
    }

    public int calculateScrollingLen(String str) {
        TextPaint tp = getPaint();
        Rect rect = new Rect();
        if (TextUtils.isEmpty(str)) {
            str = getText().toString();
        }
        // getTextBounds gives the tight bounds of the drawn glyphs, while getTextWidth below uses
        // measureText, the advance width; the two can differ slightly.
        tp.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    public float getTextWidth() {
        TextPaint paint = this.getPaint();
        String str = this.getText().toString();
        return paint.measureText(str);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (null == mScroller)
            return;

        // A pass counts as ended only when the Scroller has finished while the view was scrolling.
        // A paused or stopped view keeps mPaused true, so it is not restarted here.
        if (mScroller.isFinished() && (!mPaused)) {
            if (mScrollMode == SCROLL_ONCE) {
                stopScroll();
            } else {
                mPaused = true;
                // Starting one view width to the left puts the text just beyond the right edge.
                // With view width 1080 and text width 2000, distance is 3080 and duration is
                // 10000*3080/2000 = 15400 ms.
                mXPaused = -1 * getWidth();
                mFirst = false;
                resumeScroll();
            }
        }
    }

    public int getRndDuration() {
        return mRollingInterval;
    }

    public void setRndDuration(int duration) {
        mRollingInterval = duration;
    }

    public void setScrollMode(int mode) {
        mScrollMode = mode;
    }

    public int getScrollMode() {
        return mScrollMode;
    }

    public void setScrollFirstDelay(int delay) {
        mFirstScrollDelay = delay;
    }

    public int getScrollFirstDelay() {
        return mFirstScrollDelay;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * 滚动内容
     * @param content
     */
    public void setContent(String content) {
        // Together these cancel any pending first pass and reset the scroll x to 0 before the new
        // text is set.
        pauseScroll(); // 停止原来的滚动
        stopScroll();
        setText(content);

        // 判断滚动文字内容
        int screenWidth = AndroidUtil.getScreenWidth(getContext());
        int contentWidth = calculateScrollingLen(content);
        // Compares against the screen width, not this view's own width.
        if (contentWidth > screenWidth) { // 要滚动的内容
            // Zero padding clears any centring padding left from earlier content that was shorter.
            setPadding(0, 0, 0, 0);
            startScroll();
        } else { // 不滚动
            // Centres short text by padding on the left: screen 1080 and content 600 give a left
            // padding of 240.
            int leftPadding = (screenWidth - contentWidth) / 2;
            setPadding(leftPadding, 0, 0, 0);
            requestLayout();
        }
    }

}
