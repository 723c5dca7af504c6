/*
 * Makes a text view into a send-code button that counts down 60 seconds after a code is requested,
 * or resumes a countdown still running from an earlier one, greying its text while counting. start
 * chooses to begin, resume or do nothing, and runs a TimeThread that sends one message per second
 * to a handler, which updates the label, the enabled state and the colour. The caller's CodePo
 * carries the request time between calls. Detaching from the window stops the thread and attaching
 * restarts it from the last shown count. The optional TimeOutListener runs on the UI thread when
 * the count ends.
 */
package com.priberix.setting.view.code;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.setting.R;
import com.priberix.setting.po.CodePo;

import java.lang.ref.SoftReference;

/**
 * 获取短信验证码定时器
 */
public class TimeCodeButton extends AppCompatTextView {
    /**
     * The last second count the handler received; onAttachedToWindow restarts from it, and it
     * becomes 0 on timeout.
     */
    private int timeRemainCount;
    private TimeOutListener mTimeOutListener;
    /**
     * The countdown started last; a running one is stopped through its flag before being replaced.
     */
    private TimeThread thread;
    /**
     * Built without a Looper argument, so messages are handled on the looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new TimeButtonHandler(this);
    private boolean isFirstCode = true;

    /*
     * 消息标志位
     */
    private static final int GET_CODE_TIME_OUT = 10000; //倒计时完成
    private static final int GET_CODE_TIME_COUNT = 10001; //倒计时每秒更新

    public TimeCodeButton(Context context) {
        super(context);
        init();
    }

    public TimeCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置超时回调
     *
     * @param l
     */
    public void setTimeoutListener(TimeOutListener l) {
        mTimeOutListener = l;
    }

    private void init() {
        setTextColor(Color.parseColor("#222222"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No ticks arrive while detached, so the count resumes from the value last shown, not from
        // the actual time passed.
        if (thread == null && timeRemainCount > 0) {
            thread = new TimeThread(timeRemainCount);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A stopped thread ends without sending the timeout message or calling the listener.
        if (thread != null) {
            thread.stopMe();
            thread = null;
        }
    }

    /**
     * 获取当前剩余时间
     *
     * @return
     */
    public int getTimeRemainCount() {
        return timeRemainCount;
    }

    public void start(CodePo codePo, boolean isCodeFirst) {
        // getRemainTime uses its own literal 60, so both values must change together.
        int MAX_SECOND = 60;
        //第一次请求，进行防快速点击处理
        if (AndroidUtil.isFastClick(1000) && isCodeFirst) {
            return;
        }
        int remainTime = getRemainTime(codePo.type, codePo.timestamp);
        // Stops the running thread only when a new one is about to start: for a new code, or when
        // 1 to 59 seconds remain to resume.
        if (thread != null && thread.isAlive()
                && (isCodeFirst || (remainTime > 0 && remainTime < MAX_SECOND))) {
            thread.stopMe();
            thread = null;
        }

        if (isCodeFirst) { //从接口获取到验证码，开始计时
            // The request time is stored in the caller's CodePo so a later resume call can measure
            // from it.
            codePo.timestamp = System.currentTimeMillis();
            thread = new TimeThread(MAX_SECOND);
            thread.start();
        } else { //页面初始化、返回页面时，判断是否在计时时间内
            // Results of 0 or less have expired; 60 or more occurs when under a second has passed,
            // because whole seconds are used, or when the timestamp is in the future.
            if (remainTime <= 0 || remainTime >= MAX_SECOND) {
                return;
            } else {
                thread = new TimeThread(remainTime);
                thread.start();
            }
        }
    }

    private int getRemainTime(int type, long timestamp) {
        // Without a stored timestamp, CodeManager's saved time for this type is used, unless the
        // last code was a voice code; then 0 stays and nothing resumes.
        long lastTimestamp = (timestamp <= 0 && !CodeManager.isLastGetValidateCodeIsVoice(type)) ?
                CodeManager.getLastGetValidateCodeTime(type) : timestamp;
        // Whole elapsed seconds from 60; e.g. a request 30,900 ms ago gives 60 - 30 = 30.
        return (int) (60 - ((System.currentTimeMillis() - lastTimestamp) / 1000));
    }

    /**
     * 自定义Handler
     */
    private static class TimeButtonHandler extends Handler {
        /**
         * Soft reference, so messages arriving after the view is cleared are dropped.
         */
        private SoftReference<TimeCodeButton> softReference;

        public TimeButtonHandler(TimeCodeButton ref) {
            softReference = new SoftReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimeCodeButton timeButton = softReference.get();
            if (timeButton != null) {
                switch (msg.what) {
                    case GET_CODE_TIME_COUNT:
                        // The Integer boxed by TimeThread.
                        timeButton.timeRemainCount = (int) msg.obj;
                        timeButton.setEnabled(false);
                        timeButton.setText(String.format(timeButton.getResources().getString(R.string.setting_login_code_get), timeButton.timeRemainCount));
                        timeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        // Grey while counting; reset to the normal dark colour on timeout.
                        timeButton.setTextColor(Color.parseColor("#999999"));
                        break;
                    case GET_CODE_TIME_OUT:
                        timeButton.isFirstCode = false;
                        timeButton.timeRemainCount = 0;
                        timeButton.setEnabled(true);
                        timeButton.setText(timeButton.getResources().getString(R.string.setting_login_code_label_again));
                        timeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        timeButton.setTextColor(Color.parseColor("#222222"));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 时间倒计时类
     */
    private class TimeThread extends Thread {

        /**
         * volatile so a stopMe call from the UI thread is seen by the loop.
         */
        private volatile boolean stop = false;
        private int timeCount; //计时秒数

        public TimeThread(int timeCount) {
            this.timeCount = timeCount;
        }

        public void stopMe() {
            stop = true;
        }

        @Override
        public void run() {
            // Starting from 60, this sends 60 down to 1, one second apart, then leaves after the
            // last sleep.
            while (!stop && timeCount > 0) {
                Message msg = mHandler.obtainMessage();
                msg.what = GET_CODE_TIME_COUNT;
                msg.obj = timeCount;
                mHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only ends that one wait early; the count continues.
                    e.printStackTrace();
                }
                timeCount--;
            }
            // 已被新的计时取代，不再通知完成
            if (stop) {
                return;
            }
            //倒计时完成
            Message msg = mHandler.obtainMessage();
            msg.what = GET_CODE_TIME_OUT;
            mHandler.sendMessage(msg);

            // The listener is read on the worker thread, but onTimeOut runs on the UI thread.
            if (mTimeOutListener != null) {
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mTimeOutListener.onTimeOut();
                    }
                });

            }
        }
    }

    /**
     * 计时完成的监听
     */
    public interface TimeOutListener {
        void onTimeOut();
    }
}
