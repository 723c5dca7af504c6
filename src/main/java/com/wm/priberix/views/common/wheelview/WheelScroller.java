/*
 * Turns finger drags, flings and programmatic scrolls into pixel deltas for an OnScrollListener.
 * Drag moves deliver their deltas straight from handleTouch. Flings and smoothScroll drive an
 * android Scroller, and ScrollHandler polls it by re-posting its own message until it finishes.
 * Both paths share scrollOffset, which holds the last Y read from the Scroller and is reset to 0
 * before each run. Callbacks come in order: onScrollStart once per gesture, then onScroll2 deltas,
 * then onScrollFinish when the motion ends (which queues a justify pass), then onScrollStop after
 * that pass.
 */
package com.wm.priberix.views.common.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.ref.SoftReference;

/**
 * 滚轮的滚动效果处理
 */
public class WheelScroller
{

    // Scrolling listener
    private OnScrollListener listener;

    // 上下文
    private Context context;

    // Handler
    private Handler handler;

    // 手势识别
    private GestureDetector gestureDetector;

    // Touch点
    private float lastTouchY;

    // 滚动消息
    private final int scrollMessage = 0;

    // 滚动结束后的调整消息
    private final int justifyMessage = 1;

    // Scrolling
    private Scroller scroller;

    // Whether it's being scrolled
    private boolean scrolling;

    // 上次的滚动位置
    private int scrollOffset;

    public WheelScroller(Context context, OnScrollListener listener)
    {
        // The detector is consulted only so that onFling can start a Scroller fling; drag deltas
        // are computed by handleTouch itself.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;

        // The handler holds this object through a SoftReference, and it reads the scroller,
        // listener and scrollOffset fields directly.
        handler = new ScrollHandler(this);
    }

    /**
     * 设置插值器
     */
    public void setInterpolator(Interpolator interpolator)
    {
        // Any running animation is stopped before the Scroller is replaced with one that uses the
        // given interpolator.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * 每次滚动处理
     */
    static class ScrollHandler extends Handler
    {
        private SoftReference<WheelScroller> ownerRef;

        public ScrollHandler(WheelScroller scroller)
        {
            ownerRef = new SoftReference<WheelScroller>(scroller);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            WheelScroller scroller = ownerRef.get();
            if (scroller != null)
            {
                scroller.scroller.computeScrollOffset();
                int currY = scroller.scroller.getCurrY();
                // The delta is the previous Y minus the current Y, so the listener gets the
                // negated Scroller movement. For smoothScroll(100, 0), Y runs 0 to 100 over 400
                // ms, and the onScroll2 calls add up to -100.
                int delta = scroller.scrollOffset - currY;
                scroller.scrollOffset = currY;
                if (delta != 0)
                {
                    scroller.listener.onScroll2(delta);
                }

                // Check if it's over
                if (Math.abs(currY - scroller.scroller.getFinalY()) < 1)
                {
                    // Y values are ints, so this only matches when currY equals finalY; the
                    // Scroller is then forced finished to end the loop.
                    currY = scroller.scroller.getFinalY();
                    scroller.scroller.forceFinished(true);
                }
                if (!scroller.scroller.isFinished())
                {
                    // The same message type is re-posted without delay, so the Scroller is polled
                    // again on the next loop pass until it finishes.
                    scroller.handler.sendEmptyMessage(msg.what);
                }
                else if (msg.what == scroller.scrollMessage)
                {
                    // A finished scroll pass reports onScrollFinish and queues a justify pass; a
                    // finished justify pass reports onScrollStop instead.
                    scroller.notifyScrollFinish();
                }
                else
                {
                    scroller.notifyScrollStop();
                }
            }
        }
    }

    /**
     * 滚动调用
     *
     * @param distance 滚动距离
     * @param time     滚动时长，为0时使用默认时长
     */
    public void smoothScroll(int distance, int time)
    {
        scroller.forceFinished(true);
        scrollOffset = 0;
        // A time of 0 falls back to 400 ms; the scroll runs from Y 0 to distance, with the
        // matching scrollOffset reset on the line above.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        scheduleMessage(scrollMessage);
        notifyScrollStart();
    }

    /**
     * 停止调整
     */
    public void stopScroll()
    {
        scroller.forceFinished(true);
    }

    /**
     * 回调函数，如果点击或移动时的滚动事件
     */
    public boolean handleTouch(MotionEvent event)
    {
        switch (event.getAction())
        {
            // A touch down halts any fling or smooth scroll and drops queued scroll and justify
            // messages, so polling stops at once.
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                cancelMessages();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The delta is truncated to whole pixels, and lastTouchY only advances when it is
                // non-zero, so sub-pixel moves build up. Moving from 10.0 to 10.6 gives 0; moving
                // on to 11.2 then gives 1.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0)
                {
                    notifyScrollStart();
                    listener.onScroll2(delta);
                    lastTouchY = event.getY();
                }
                break;
            }
        }
        // An up event the detector does not consume, meaning no fling was started, ends the
        // gesture with onScrollFinish.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
        {
            notifyScrollFinish();
        }
        return true;
    }

    /**
     * 取消待处理消息后发送新消息
     */
    private void scheduleMessage(int message)
    {
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    /**
     * 取消滚动和调整消息
     */
    private void cancelMessages()
    {
        // The literals 0 and 1 are the values of scrollMessage and justifyMessage.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    /**
     * 通知滚动完成并开始调整
     */
    private void notifyScrollFinish()
    {
        listener.onScrollFinish();
        scheduleMessage(1);
    }

    /**
     * 滚动开始通知
     */
    private void notifyScrollStart()
    {
        // The scrolling flag makes onScrollStart fire once per gesture; only notifyScrollStop
        // clears it.
        if (!scrolling)
        {
            scrolling = true;
            listener.onScrollStart();
        }
    }

    /**
     * 滚动停止通知
     */
    private void notifyScrollStop()
    {
        if (scrolling)
        {
            listener.onScrollStop();
            scrolling = false;
        }
    }

    /**
     * Gesture listener
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            scrollOffset = 0;// 调整位置 因为touch距离到当前位置的距离
            // The fling uses the negated Y velocity, and the handler negates it again through its
            // delta. Its Y bounds of plus and minus Integer.MAX_VALUE leave it effectively
            // unbounded.
            scroller.fling(0, scrollOffset, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            scheduleMessage(scrollMessage);
            return true;
        }
    };

    /**
     * 滚动监听
     */
    public interface OnScrollListener
    {
        /**
         * 滚动开始
         */
        void onScrollStart();

        /**
         * 滚动时回调，在滚动过程中的
         */
        void onScroll2(int distance);

        /**
         * 滚动人工停止通知
         */
        void onScrollStop();

        /**
         * 完成滚动通知
         */
        void onScrollFinish();
    }
}
