/*
 * Shows, in a tip text view, either the time left until a scheduled live start or how late the
 * start is, and shows a start button whose clicks go to a registered StartClickInterface.
 * setCountDownTime runs an Android CountDownTimer that ticks once a second and hands remaining
 * days, hours, minutes and seconds to setTimeTips; when it finishes, a fixed message appears and
 * the start button is shown. setCountUpTime schedules a java.util.Timer task every second that
 * posts to a Handler, so the elapsed time grows by 1000 ms and the text is set on the handler's
 * thread rather than the timer thread. cancelTimer and cancelUpTimer each stop only their own
 * mechanism, so both can run at once unless both are called.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * (对于拥有主播权限的用户)用于直播进入直播间中，弹层距离开播时间提示（还有多久开播之类的...）
 */

public class LiveTopCountdownTimeView extends RelativeLayout implements View.OnClickListener{

    private Context mContext;
    private TextView countDownTipsTv;
    private TextView anchorStartTipsTv;

    private CountDownTimer timer;
    private Timer upTimer;
    /**
     * Created in setCountUpTime with the no-argument constructor, so it binds to the Looper of the
     * thread that first calls that method, and the text updates run there.
     */
    private Handler mHandler;


    public LiveTopCountdownTimeView(Context context) {
        this(context,null);
    }

    public LiveTopCountdownTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopCountdownTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_view_top_countdown,this,true);

        countDownTipsTv = rootView.findViewById(R.id.countDownTipsTv);
        anchorStartTipsTv = rootView.findViewById(R.id.anchorStartTipsTv);
        anchorStartTipsTv.setOnClickListener(this);
    }

    /**
     * Builds the tip from the parts, e.g. reverse with 0 d, 1 h, 0 m, 5 s gives "距离直播开始还有1时0分5秒":
     * hours show because hour > 0, minutes because hour > 0, and seconds always show for any
     * second >= 0.
     */
    private void setTimeTips(boolean reverse, long day,long hour,long minute,long second) {
        if(countDownTipsTv.getVisibility() != View.VISIBLE){
            countDownTipsTv.setVisibility(View.VISIBLE);
        }
        StringBuilder stringBuilder = new StringBuilder();
        if(reverse) {//倒计时
            stringBuilder.append("距离直播开始还有");
            if(day > 0) {
                stringBuilder.append(day);
                stringBuilder.append("天");
            }if(day > 0 || hour > 0) {
                stringBuilder.append(hour);
                stringBuilder.append("时");
            }if(hour > 0 || minute > 0) {
                stringBuilder.append(minute);
                stringBuilder.append("分");
            }if(minute > 0 || second >= 0) {
                stringBuilder.append(second);
                stringBuilder.append("秒");
            }
        }else {//正计时
            stringBuilder.append("您已迟到");
            if(day > 0) {
                stringBuilder.append(day);
                stringBuilder.append("天");
            }if(day > 0 || hour > 0) {
                stringBuilder.append(hour);
                stringBuilder.append("时");
            }if(hour > 0 || minute > 0) {
                stringBuilder.append(minute);
                stringBuilder.append("分");
            }if(minute > 0 || second >= 0) {
                stringBuilder.append(second);
                stringBuilder.append("秒");
            }
            stringBuilder.append("，请尽快开播");
        }
        CommonTextUtils.setText(countDownTipsTv,stringBuilder.toString());
    }

    /**
     * Lets the owner show or hide the start button directly; onFinish of the countdown also shows
     * it.
     */
    public void setShowStartPushButton(boolean isShowStartPushBT){
        anchorStartTipsTv.setVisibility(isShowStartPushBT ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示"开始推流"的回调
     */
    private StartClickInterface onStartClickInterface;

    public void setStartInterface(StartClickInterface onStartInterface){
        this.onStartClickInterface = onStartInterface;
    }


    /**
     * Instrumentation enter and exit calls are paired on both return paths, so an early return
     * must still call onClickEventExit.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (onStartClickInterface == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        onStartClickInterface.onStartClick();
        NBSActionInstrumentation.onClickEventExit();
    }

    //开播回调
    public interface StartClickInterface{
        public void onStartClick();
    }


    public void setCountDownTime(long countDownDuration){

        // A zero or negative duration returns before cancelTimer, so any countdown already running
        // keeps going.
        if(countDownDuration <= 0){
            return;
        }

        //当前距离直播间开始时间还有minute或者second (毫秒)
        final long nextTime = countDownDuration;//当前时间开始


        // Stops the previous countdown first so two timers never write the same text view.
        cancelTimer();
        timer = new CountDownTimer(nextTime, 1000) {
            @Override
            public void onTick(long time) {
                // time is the remaining milliseconds; e.g. 90061000 ms gives 1 day (86400000),
                // then 1 hour from 3661000, 1 minute from 61000 and 1 second from 1000. Integer
                // division floors, so 59999 ms shows 59 seconds.
                long currentDay = time/(1000*60*60*24);
                long currentHour = (time-currentDay*24*60*60*1000) /(1000*60*60);
                long currentMinute = (time-currentDay*24*60*60*1000- currentHour*60*60*1000)/ (60 * 1000);
                long currentSecond = (time-currentDay*24*60*60*1000- currentHour*60*60*1000- currentMinute*60*1000)/1000;

                setTimeTips(true, currentDay, currentHour, currentMinute, currentSecond);
            }

            @Override
            public void onFinish() {
                countDownTipsTv.setText("直播时间已到，请尽快开始直播");
                anchorStartTipsTv.setVisibility(View.VISIBLE);
            }
        };
        timer.start();

    }

    public void setCountUpTime(long nextTime){

        // The Timer is reused, so each call adds another repeating task to it; a second call
        // without cancelUpTimer leaves two tasks writing the text.
        if(upTimer == null){
            upTimer = new Timer();
        }
        if(mHandler == null){
            mHandler = new Handler();
        }
        // Zero delay makes the first run immediate, and each run adds 1000 before showing, so
        // nextTime 0 first shows "您已迟到1秒，请尽快开播".
        upTimer.schedule(new UpTimeTask(nextTime),0,1*1000);

    }

    public void cancelTimer() {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    public void cancelUpTimer() {
        if(mHandler != null){
            // Drops updates already posted but not yet run, so the text stops changing once the
            // timer is cancelled.
            mHandler.removeCallbacksAndMessages(null);
        }
        if(upTimer != null){
            upTimer.cancel();
            // A cancelled Timer cannot schedule again, so nulling it makes the next setCountUpTime
            // create a fresh one.
            upTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread and keeps its own elapsed count, starting from the
     * value given to setCountUpTime.
     */
    private class UpTimeTask extends TimerTask{

        private long uptime;

        public UpTimeTask(long nextTime){
            this.uptime = nextTime;
        }

        @Override
        public void run() {
            // mHandler is read from the timer thread; once it is null the task posts nothing.
            if(mHandler == null){
                return;
            }
            if(this.uptime < 0){
                // A negative start time is clamped to 0, so lateness counts up from zero.
                this.uptime = 0;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The increment happens inside the posted runnable on the handler thread, so
                    // each second's update adds exactly once per run.
                    uptime = uptime + 1000;
                    long currentDay = uptime / (1000*60*60*24);
                    long currentHour = (uptime-currentDay*24*60*60*1000) / (1000*60*60);
                    long currentMinute = (uptime-currentDay*24*60*60*1000-currentHour*60*60*1000) / (60 * 1000);
                    long currentSecond = (uptime-currentDay*24*60*60*1000-currentHour*60*60*1000-currentMinute*60*1000) / 1000;

                    setTimeTips(false,currentDay, currentHour, currentMinute, currentSecond);
                }
            });
        }
    }
}
