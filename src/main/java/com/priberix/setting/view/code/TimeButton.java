/*
 * Turns a text view into a send-code button that counts down 60 seconds after a code is requested,
 * or resumes a countdown still running from an earlier request. start decides whether to begin,
 * resume or do nothing, then runs a TimeThread that sends one message per second to a handler. The
 * handler disables the view and shows the seconds left, and re-enables it with the retry label
 * when the timeout message arrives. The CodePo passed in carries the request time between calls,
 * and the optional TimeOutListener is posted to the UI thread when the count ends.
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
 * 验证码获取
 */
public class TimeButton extends AppCompatTextView {
    /**
     * The last second count the handler received; it is set to 0 on timeout.
     */
    private int timeRemainCount;
    private TimeOutListener mTimeOutListener;
    /**
     * The countdown started last; a running one is stopped through its flag before start replaces
     * it.
     */
    private TimeThread thread;
    /**
     * Built without a Looper argument, so it handles messages on the looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new TimeButtonHandler(this);
    private boolean isFirstCode = true;

    /*
     * handle message
     */
    private static final int GET_CODE_TIME_OUT = 10000; //倒计时完成
    private static final int GET_CODE_TIME_COUNT = 10001; //倒计时每秒更新

    public TimeButton(Context context) {
        super(context);
        init();
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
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
        setTextColor(Color.parseColor("#fcfcfc"));
    }

    /**
     * 获取当前剩余时间
     *
     * @return
     */
    public int getTimeRemainCount() {
        return timeRemainCount;
    }

    /**
     * The older sign-in page's name of {@link #start}: isCodeFirst true starts a new 60 s count for a
     * code just sent, false resumes what is left of the last one.
     */
    public void bindData(CodePo codePo, boolean isCodeFirst) {
        start(codePo, isCodeFirst);
    }

    /**
     * The registration dialog's name of {@link #start}.
     */
    public void setState(CodePo codePo, boolean isCodeFirst) {
        start(codePo, isCodeFirst);
    }

    /**
     * Stops a running countdown (its page is leaving).
     */
    public void release() {
        if (thread != null) {
            thread.stopMe();
            thread = null;
        }
    }

    public void start(CodePo codePo, boolean isCodeFirst) {
        //第一次请求，进行防快速点击处理
        if(AndroidUtil.isFastClick(1000) && isCodeFirst){
            return;
        }
        int remainTime = getRemainTime(codePo.type, codePo.timestamp);
        // The running thread is stopped only when a new one is about to start: for a new code, or
        // when a resume will start one because 1 to 59 seconds remain.
        if (thread != null && thread.isAlive() && (isCodeFirst || (remainTime > 0 && remainTime < 60))) {
            thread.stopMe();
            thread = null;
        }

        if (isCodeFirst) { //从接口获取到验证码，开始计时
            // Storing the request time in the caller's CodePo lets a later call with isCodeFirst
            // false work out the remaining time.
            codePo.timestamp = System.currentTimeMillis();
            thread = new TimeThread(60);
            thread.start();
        } else { //页面初始化、返回页面时，判断是否在计时时间内
            // Results of 0 or less mean the countdown has expired; 60 or more occurs when under a
            // second has passed, because whole seconds are used, or when the timestamp is in the
            // future.
            if (remainTime <= 0 || remainTime >= 60) {
                return;
            } else {
                thread = new TimeThread(remainTime);
                thread.start();
            }
        }
    }

    private int getRemainTime(int type, long timestamp) {
        // Without a stored timestamp, the time kept by CodeManager for this type is used, unless
        // the last code was a voice code; in that case 0 is kept, the elapsed time is huge, and
        // nothing resumes.
        long lastTimestamp = (timestamp <= 0 && !CodeManager.isLastGetValidateCodeIsVoice(type)) ?
                CodeManager.getLastGetValidateCodeTime(type) : timestamp;
        // Whole elapsed seconds from 60; e.g. a request 15,500 ms ago gives 60 - 15 = 45.
        return (int) (60 - ((System.currentTimeMillis() - lastTimestamp) / 1000));
    }

    /**
     * 自定义Handler
     */
    private static class TimeButtonHandler extends Handler {
        /**
         * The handler holds the view only softly; once the reference is cleared, messages are
         * ignored.
         */
        private SoftReference<TimeButton> softReference;

        public TimeButtonHandler(TimeButton ref) {
            softReference = new SoftReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimeButton timeButton = softReference.get();
            if (timeButton != null) {
                switch (msg.what) {
                    case GET_CODE_TIME_COUNT:
                        // The Integer boxed by TimeThread.
                        timeButton.timeRemainCount = (int) msg.obj;
                        timeButton.setEnabled(false);
                        timeButton.setText(String.format(timeButton.getResources().getString(R.string.setting_login_code_get), timeButton.timeRemainCount));
                        // 11dp while counting; 13dp after timeout.
                        timeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        break;
                    case GET_CODE_TIME_OUT:
                        timeButton.isFirstCode = false;
                        timeButton.timeRemainCount = 0;
                        timeButton.setEnabled(true);
                        timeButton.setText(timeButton.isFirstCode ? timeButton.getResources().getString(R.string.setting_login_code_label) : timeButton.getResources().getString(R.string.setting_login_code_label_again));
                        timeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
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
         * volatile so a stopMe call from another thread is seen by the loop.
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
            // Starting from 60, this sends 60 down to 1, one second apart, and leaves after the
            // last sleep, about 60 seconds after starting.
            while (!stop && timeCount > 0) {
                Message msg = mHandler.obtainMessage();
                msg.what = GET_CODE_TIME_COUNT;
                msg.obj = timeCount;
                mHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts that one wait short; the count continues.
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

            // The listener is read on the worker thread, but its callback runs on the UI thread.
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
