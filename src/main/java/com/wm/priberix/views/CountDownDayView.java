/*
 * Shows a countdown split into days, hours, minutes and seconds, each as two digits, from an
 * inflated layout. startCountDown treats its argument as milliseconds remaining from now. It posts
 * a runnable that redraws the fields and reposts itself every second until time runs out, then
 * calls the listener once. Detaching from the window stops the ticks, and reattaching resumes them
 * while running is still true.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;

public class CountDownDayView extends LinearLayout{

	private TextView dayView, hourView, minuteView, secondView;
	private CountDownListener countDownListener;
	private Handler handler = new Handler();
	private long startTime;
	private long targetTime;
	/**
	 * True from startCountDown until the tick that reaches zero; it decides whether reattaching
	 * restarts the ticking.
	 */
	private boolean running;
	
	public CountDownDayView(Context context) {
		this(context, null);
	}
	
	public CountDownDayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CountDownDayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.custom_count_down_day, this);
		dayView = (TextView) findViewById(R.id.count_down_day);
		hourView = (TextView) findViewById(R.id.count_down_hour);
		minuteView = (TextView) findViewById(R.id.count_down_minute);
		secondView = (TextView) findViewById(R.id.count_down_second);
	}
	
	public void startCountDown(long targetTime) {
		this.targetTime = targetTime;
		startTime = System.currentTimeMillis();
		running = true;
		// Removing any queued tick first keeps a restart from running two loops at once.
		handler.removeCallbacks(tickRunnable);
		handler.post(tickRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			handler.removeCallbacks(tickRunnable);
			handler.post(tickRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(tickRunnable);
		super.onDetachedFromWindow();
	}

    /** 每秒刷新倒计时 */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
        	// Remaining time is read from the wall clock rather than by counting ticks, so late
        	// ticks or time spent detached do not make the display drift.
        	long left = targetTime - (System.currentTimeMillis() - startTime);

            // Negative time is clamped to zero for display. For example, 90061 s shows as 01 day,
            // 01 hour, 01 minute and 01 second.
            int seconds = (int) (Math.max(left, 0) / 1000);
            dayView.setText(formatTwoDigits(seconds / (60 * 60 * 24)));
            hourView.setText(formatTwoDigits(seconds / (60 * 60) % 24));
            minuteView.setText(formatTwoDigits(seconds / 60 % 60));
            secondView.setText(formatTwoDigits(seconds % 60));
            
            if (left <= 0) {
                running = false;
                if (countDownListener != null) {
                	countDownListener.onFinish();
                }
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    
    public void setCountDownListener(CountDownListener countDownListener) {
		this.countDownListener = countDownListener;
	}
    
    public interface CountDownListener {
    	void onFinish();
    }
    
    /**
     * 某个数字不足两位的添加 1 个 0
     */
    private String formatTwoDigits(int decimal) {
        if (decimal == 0){
            return "00";
        }
        if(decimal < 10) {
            return "0" + decimal;
        } else {
            return String.valueOf(decimal);
        }
    }
}
