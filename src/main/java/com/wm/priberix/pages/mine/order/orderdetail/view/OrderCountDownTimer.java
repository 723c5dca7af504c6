/*
 * Counts down a fixed duration by re-posting one Runnable to a Handler every second. Each tick
 * recomputes the remaining time from the wall clock since construction and passes it, formatted
 * with the callback's type, to the listener. When it reaches zero the timer calls onFinish and
 * tears itself down through clear().
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.os.Handler;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.business.util.DateUtil;

public class OrderCountDownTimer {

    private long durationMillis;
    private long startTime;
    private CountDownCallback listener;
    /**
     * Bound to the looper of the thread that constructs the timer, so ticks and listener callbacks
     * run on that thread.
     */
    private Handler handler = new Handler();
    private long remaining;

    public long getRemaining() {
        return remaining;
    }

    public OrderCountDownTimer(long duration) {
        durationMillis = duration;
        startTime = System.currentTimeMillis();
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    //timer
    private Runnable tickRunnable  = new Runnable() {
        @Override
        public void run() {
            // Derived from elapsed wall time rather than counted ticks, so a late delivery does
            // not add drift; e.g. duration 60000 with 1500 ms elapsed gives 58500, formatted as 58
            // seconds.
            remaining = durationMillis - (System.currentTimeMillis() - startTime);
            if (listener != null) {
                String timeStr = DateUtil.formatDuration((int) (remaining / 1000), listener.type);
                listener.onTick(timeStr, remaining);
            }
            if (remaining <= 0) {
                if(listener != null) {
                    listener.onFinish();
                    DMLog.e("onEnd() call");
                }
                clear();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public abstract static class CountDownCallback{
        public int type;

        public CountDownCallback(int type) {
            this.type = type;
        }
        protected abstract void onFinish();

        protected abstract void onTick(String timeStr, long millisUntilFinished);
    }

    public void setListener(CountDownCallback listener) {
        this.listener = listener;
    }

    public void clear(){
        if(handler == null || tickRunnable == null) {
            DMLog.e("uiHandler===null..  或runnable===null.");
            return;
        }
        DMLog.e("counDownManager.clear...");
        handler.removeCallbacks(tickRunnable);
        // Nulling both makes any later clear() call take the early return above.
        tickRunnable = null;
        handler = null;
    }

}
