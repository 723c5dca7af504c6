/*
 * Counts down a duration in milliseconds, recomputing the remaining time from the wall clock on
 * every tick posted to a Handler. Each tick reports formatted text and raw milliseconds; at zero
 * or below it fires onEnd once and clears itself. The Handler binds to the constructing thread's
 * Looper, so construction must happen on such a thread.
 */
package com.priberix.order.orderdetail;

import android.os.Handler;

import com.priberix.framework.utils.DMLog;
import com.priberix.order.utils.DateUtil;

/** 倒计时操作类*/
public class CountDownManager {
    private Handler uiHandler=new Handler();
    private long realGapTime;

    public long getRealGapTime() {
        return realGapTime;
    }


    private Runnable runnable = new Runnable() {
        public void run() {
            // Derived from elapsed time rather than counting ticks, so late ticks do not drift:
            // gap 5000 with 1200 elapsed gives 3800, passed as 3 seconds.
            realGapTime=(mGapTime- (System.currentTimeMillis()-mStartTime));
            DMLog.e("realGapTime====="+realGapTime);
            if(countDownCallBack!=null){
                String countDownText=DateUtil.secondToTimeString((int)(realGapTime/1000),countDownCallBack.dateType);
                countDownCallBack.onCountDown(countDownText,realGapTime);
            }
            // On the last tick onCountDown has already received a value of zero or below, and
            // onEnd follows it.
            if(realGapTime <= 0){
                if(countDownCallBack!=null){
                    countDownCallBack.onEnd();
                    DMLog.e("onEnd() call");
                }
                clear();
            }else {
                uiHandler.postDelayed(this,1000);
            }
        }
    };
    
    //需要倒计时的时长
    private long mGapTime;
    //开始时间
    private long mStartTime;
    
    private CountDownCallBack  countDownCallBack;
    public CountDownManager(long gapTime){
        this.mGapTime = gapTime;
        mStartTime = System.currentTimeMillis();
        
        uiHandler.removeCallbacks(runnable);
        // The first tick runs on a later loop pass, so a callback set right after construction
        // still gets it.
        uiHandler.post(runnable);
    }

    public void setCountDownCallBack(CountDownCallBack countDownCallBack){
        this.countDownCallBack=countDownCallBack;
    }
    
    public  void clear(){
        if(uiHandler!=null&&runnable!=null){
            DMLog.e("counDownManager.clear...");
            uiHandler.removeCallbacks(runnable);
            // Nulling both fields makes a second clear only log.
            runnable=null;
            uiHandler=null;
        }else{
            DMLog.e("uiHandler===null..  或runnable===null.");
        }
    }

    public static abstract  class CountDownCallBack{
        /** 日期返回的格式类型*/
        public int dateType;
        public CountDownCallBack(int dateType){
            this.dateType=dateType;
        }
        protected abstract void onCountDown(String dateTime, long realGapTime);
        protected abstract void onEnd();
       
    }
    
}
