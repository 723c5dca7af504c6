/*
 * Shows a countdown as an optional day label plus a time text, both in the price typeface, inside
 * an inflated container. startCountDown takes milliseconds remaining from now and posts a runnable
 * that refreshes the text every second until time is up, then calls the listener once. Detaching
 * stops the ticks, and reattaching resumes them while running is true. setStyle and setColor
 * recolour the same backgrounds and texts, so whichever is called last wins.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.PriceUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.util.DateUtil;

public class CountDownView extends LinearLayout{

	private TextView dayView, timeView;
	private LinearLayout container;
	private Handler handler = new Handler();
	private CountDownListener listener;
	private long startTime;
	private long targetTime;
	private boolean running;
	
	public CountDownView(Context context) {
		this(context, null);
	}
	
	public CountDownView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public CountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.custom_count_down, this);
		container = (LinearLayout) findViewById(R.id.ll_count_down);
		dayView = (TextView) findViewById(R.id.vote_day);
		timeView = (TextView) findViewById(R.id.vote_time);
	}
	
	public void setStyle(int style) {
		
		// These defaults match the first palette in the switch, so a style value the switch does
		// not list keeps them.
		int backGroundColor=getResources().getColor(R.color.color_ff4444);
		int labelColor=getResources().getColor(R.color.white);
		int dayColor = getResources().getColor(R.color.color_ff4444);
		int timeColor=getResources().getColor(R.color.white);
		
		switch (style) {
		// Any style other than 0x53 falls through to this palette.
		case 0x30:
		default:
			backGroundColor = getResources().getColor(R.color.color_ff4444);
			labelColor = getResources().getColor(R.color.white);
			dayColor = getResources().getColor(R.color.color_ff4444);
			timeColor = getResources().getColor(R.color.white);
			break;
		case 0x53:
			backGroundColor = getResources().getColor(R.color.white);
			labelColor = getResources().getColor(R.color.color_ff680a);
			dayColor = getResources().getColor(R.color.white);
			timeColor = getResources().getColor(R.color.color_ff680a);
			break;
		}
		
		//ll_count_down
		Drawable background = container.getBackground();
		// The cast requires the container's background from the layout to be a GradientDrawable;
		// any other drawable throws ClassCastException here. The casts in setColor rely on the
		// same rule.
		GradientDrawable gdbackground = (GradientDrawable) background;
		gdbackground.setColor(backGroundColor);
		//vote_day
		Drawable daybackground = dayView.getBackground();
		GradientDrawable gddaybackground = (GradientDrawable) daybackground;
		gddaybackground.setColor(labelColor);
		dayView.setTextColor(dayColor);
		
		//time
		timeView.setTextColor(timeColor);
	}
	public void setColor(int textColor) {
		
		// Here the day label uses the given colour as its background with white text. The time
		// text uses the same colour for its text.
		int backGroundColor = getResources().getColor(R.color.white);
		int labelColor = getResources().getColor(R.color.white);
		int timeColor = textColor;
		
		//ll_count_down
		Drawable background = container.getBackground();
		GradientDrawable gdbackground = (GradientDrawable) background;
		gdbackground.setColor(backGroundColor);
		
		//time
		timeView.setTextColor(timeColor);
		Drawable daybackground = dayView.getBackground();
		GradientDrawable gddaybackground = (GradientDrawable) daybackground;
		gddaybackground.setColor(timeColor);
		dayView.setTextColor(labelColor);
	}
	public void startCountDown(long targetTime) {
		this.targetTime = targetTime;
		startTime = System.currentTimeMillis();
		running = true;
		// Removing any queued tick before posting keeps repeated starts down to a single loop.
		handler.removeCallbacks(tickRunnable);
		handler.post(tickRunnable);
	}

    /** 每秒刷新倒计时 */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
        	// Elapsed time is read from the wall clock on each tick, so the display stays correct
        	// even if ticks arrive late or the view was detached.
        	long left = targetTime - (System.currentTimeMillis() - startTime);
        	// When DateUtil.toDays reports zero days, the day label is set to GONE and the time
        	// text alone shows what remains.
        	if (DateUtil.toDays(left) == 0) {
                dayView.setVisibility(GONE);
            } else {
                dayView.setVisibility(VISIBLE);
                dayView.setText(DateUtil.toDays(left) + "天");
                dayView.setTypeface(PriceUtil.getInstance().getPriceFont());
            }
            timeView.setText(DateUtil.formatHms(left));
            timeView.setTypeface(PriceUtil.getInstance().getPriceFont());
            // At zero or below, the loop ends and the listener fires if set. running becomes
            // false, so reattaching does not restart the countdown.
            if (left <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    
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
    
    public void setCountDownListener(CountDownListener listener) {
		this.listener = listener;
	}
    
    public interface CountDownListener {
    	void onFinish();
    }
}
