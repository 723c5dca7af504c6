/*
 * Shows the time left, split into hour, minute and second text views, refreshed about once a
 * second by a runnable posted to a Handler. setCountDownTimes records the duration and the start
 * time, then starts the ticker. Each tick recomputes the remaining time from the wall clock
 * instead of counting ticks, so late ticks cause no drift. Ticking stops on detach and resumes on
 * reattach while unfinished, and the listener is called when the remaining time reaches zero.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.util.TimeUtils;

public class HomePageSecondKillCountDown extends LinearLayout {
    
    private static final String TAG = HomePageSecondKillCountDown.class.getSimpleName();
    
    @Bind(R.id.text_countdown_hour)
    TextView textHour;
    
    @Bind(R.id.text_countdown_minute)
    TextView textMinute;
    
    @Bind(R.id.text_countdown_second)
    TextView textSecond;
    
    private long countDownMillis;
    private long startTimeMillis;
    private Handler handler = new Handler();
    /**
     * True from setCountDownTimes until the ticker sees the time run out; decides whether
     * reattaching resumes ticking.
     */
    private boolean ticking;
    
    private CountDownListener listener;
    
    public interface CountDownListener {
        void onCountDownFinish();
    }
    
    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }
    
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Example: 90000 ms set and 30500 ms elapsed leaves 59500 ms, which integer division
            // turns into 59 seconds.
            long millis = countDownMillis - (System.currentTimeMillis() - startTimeMillis);
            int seconds = (int) (millis / 1000);   //返回间隔秒数
            handleCountdown(seconds);
            // Only a positive remainder schedules another tick; at zero or below, the final value
            // has already been shown and the listener fires.
            if (millis > 0) {
                handler.postDelayed(this, 1000);
            } else if (millis <= 0) {
                ticking = false;
                if (listener != null) {
                    listener.onCountDownFinish();
                }
                handler.removeCallbacks(this);
            }
        }
    };
    
    private void handleCountdown(int seconds) {
        String dayHour = TimeUtils.formatCountDown(seconds);    //返回格式为hh:mm:ss
        // Indexes 0 to 2 require formatCountDown to return at least three colon-separated parts.
        String[] time = dayHour.split(":");
        textHour.setText(time[0]);
        textMinute.setText(time[1]);
        textSecond.setText(time[2]);
    }
    
    public HomePageSecondKillCountDown(Context context) {
        super(context);
        initView(context);
    }
    
    public HomePageSecondKillCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        inflate(context, R.layout.homepage_view_count_down, this);
        ButterKnife.bind(this);
    }
    
    public void setCountDownTimes(long millis) {
        this.countDownMillis = millis;
        this.startTimeMillis = System.currentTimeMillis();
        ticking = true;
        // Removing any pending tick before posting keeps a single chain of ticks when the time is
        // reset mid-countdown.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only an unfinished countdown; since remaining time is measured from the original
        // start, time spent detached still counts down.
        if (ticking) {
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending tick so no updates or finish callback run while the view is off the
        // window.
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
    
}
