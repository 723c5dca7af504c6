/*
 * Shows a count-down floor that counts first to a start time and then to an end time, as hours,
 * minutes and seconds in colored boxes. setData reads the times and colors from the first
 * sub-config, applies the colors and calls scheduleCountDown. That method picks the phase from
 * currentTime and runs a one-second CountDownTimer whose finish schedules the next phase.
 * Detaching from the window pauses the timer and records when; reattaching adds the time spent
 * away to currentTime and resumes.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ColorUtil;

import java.util.List;

public class HomePageListItemCountDownFloor extends HomePageListItemView {

    @BindView(R.id.count_down_label) TextView mCountDownLabel;
    @BindView(R.id.count_down_hour) TextView mCountDownHour;
    @BindView(R.id.count_down_minute) TextView mCountDownMinute;
    @BindView(R.id.count_down_second) TextView mCountDownSecond;
    @BindView(R.id.count_down_container) RelativeLayout mCountDownContainer;

    @BindView(R.id.count_down_hour_label) TextView mCountDownHourLabel;
    @BindView(R.id.count_down_minute_label) TextView mCountDownMinuteLabel;

    private CountDownTimer countDownTimer;

    /**
     * When a timer starts, currentTime moves to the target of the running phase, so while counting
     * it holds the phase's end point rather than the present time.
     */
    private long currentTime;
    private long startTime;
    private long endTime;
    /**
     * Set to the whole phase length when the timer is scheduled, then updated on each tick, so it
     * can trail the true remaining time by up to one second.
     */
    private long remainingMillis;
    /**
     * Nonzero only while detached with a paused timer; it is what tells onAttachedToWindow to
     * resume.
     */
    private long pausedAtMillis;

    private int floorBackgroundColor;
    private int floorFontColor;
    private int numBackgroundColor;
    private int numColor;

    public HomePageListItemCountDownFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_count_down_floor, this.contentLayout);
        ButterKnife.bind(this, this);
    }

    public void setData(List<IndexConfigPo> subConfigList) {
        if (subConfigList == null || subConfigList.size() == 0) {
            return;
        }
        IndexConfigPo indexConfigPo = subConfigList.get(0);
        currentTime = indexConfigPo.current;
        startTime = indexConfigPo.start;
        endTime = indexConfigPo.end;
        floorBackgroundColor = ColorUtil.parseColorOrDefault(indexConfigPo.floorBackgroundColor, "#ffffff");
        floorFontColor = ColorUtil.parseColorOrDefault(indexConfigPo.floorFontColor, "#36383f");
        numBackgroundColor = ColorUtil.parseColorOrDefault(indexConfigPo.numBackgroundColor, "#36383f");
        numColor = ColorUtil.parseColorOrDefault(indexConfigPo.numColor, "#ffffff");
        remainingMillis = 0;
        applyColors();
        scheduleCountDown();
    }

    private void applyColors() {
        mCountDownContainer.setBackgroundColor(floorBackgroundColor);
        mCountDownLabel.setTextColor(floorFontColor);
        mCountDownHourLabel.setTextColor(floorFontColor);
        mCountDownMinuteLabel.setTextColor(floorFontColor);
        // One drawable, rounded by 5dp and filled with the number background color, is built and
        // set on all three digit boxes.
        Drawable backgroundDrawable = isNoTitleType(numBackgroundColor);
        mCountDownHour.setBackground(backgroundDrawable);
        mCountDownMinute.setBackground(backgroundDrawable);
        mCountDownSecond.setBackground(backgroundDrawable);
        mCountDownHour.setTextColor(numColor);
        mCountDownMinute.setTextColor(numColor);
        mCountDownSecond.setTextColor(numColor);
    }

    private void scheduleCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.pausedAtMillis = 0;
        // Example: current 1000, start 5000 and end 9000 count 4000ms to the start and set
        // currentTime to 5000. When that finishes, the next call counts 4000ms to the end and sets
        // 9000. The third call finds 9000 not below 9000 and shows the ended state with no timer.
        if (this.currentTime < this.startTime) {
            mCountDownLabel.setText("距开始");
            this.remainingMillis = this.startTime - this.currentTime;
            this.currentTime = this.startTime;
        } else if (this.currentTime < this.endTime) {
            mCountDownLabel.setText("距结束");
            this.remainingMillis = this.endTime - this.currentTime;
            this.currentTime = this.endTime;
        } else {
            mCountDownLabel.setText("已结束");
            mCountDownHour.setText(formatTwoDigits(0));
            mCountDownMinute.setText(formatTwoDigits(0));
            mCountDownSecond.setText(formatTwoDigits(0));
            this.countDownTimer = null;
            return;
        }
        this.countDownTimer = new CountDownTimer(this.remainingMillis, 1000l) {
            @Override public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                // Example: 3725000ms is 3725s, shown as 01, 02 and 05. Hours are not capped, so
                // large values show more than two digits.
                int seconds = (int) (millisUntilFinished / 1000l);
                mCountDownHour.setText(formatTwoDigits((seconds / 3600)));
                mCountDownMinute.setText(formatTwoDigits((seconds / 60) % 60));
                mCountDownSecond.setText(formatTwoDigits(seconds % 60));
            }

            @Override public void onFinish() {
                scheduleCountDown();
            }
        };
        this.countDownTimer.start();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running timer is paused, so an ended floor records no pause and does not restart
        // when reattached.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
            // Subtracting the last known remaining time from the phase target gives the present
            // time as of the last tick: target 9000 with 3000 left gives 6000.
            this.currentTime -= this.remainingMillis;
            this.pausedAtMillis = SystemClock.elapsedRealtime();
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.pausedAtMillis > 0) {
            // The time spent away, measured with elapsedRealtime, is added back: 2000ms away turns
            // 6000 into 8000, which leaves 1000ms to count to a 9000 target.
            this.currentTime += SystemClock.elapsedRealtime() - this.pausedAtMillis;
            scheduleCountDown();
        }
    }

    private Drawable isNoTitleType(int numBackgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(numBackgroundColor);
        drawable.setCornerRadius(AndroidUtil.dp2px(getContext(),5));
        return drawable;
    }

    private String formatTwoDigits(int num) {
        // Zero gives 00, values 1 to 9 get a leading zero, and values of 10 or more are printed
        // unchanged.
        if (num == 0) {
            return "00";
        } else if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }
}
