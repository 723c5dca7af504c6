/*
 * Runs tasks either on a small background pool or on the Android main thread. Work tasks go to an
 * executor of at most two threads; main-thread tasks run at once when the caller is already on the
 * main thread and are otherwise posted through a lazily created main-looper Handler.
 */
package com.priberix.trade.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 工作线程池
 */
public class TradeThreadPool {
    private ExecutorService mExecutorService;
    private volatile Handler mHandler;
    
    private static class ThreadPoolHolder {
        private static TradeThreadPool instance = new TradeThreadPool();
    }
    
    private TradeThreadPool() {
        // A SynchronousQueue holds no tasks, so a third task while two threads are busy is
        // rejected with RejectedExecutionException; idle threads end after 60 seconds.
        mExecutorService = new ThreadPoolExecutor(0, 2, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }
    
    public static TradeThreadPool getInstance() {
        return ThreadPoolHolder.instance;
    }
    
    public void workThreadExecute(Runnable runnable) {
        mExecutorService.execute(runnable);
    }
    
    /**
     * 主线程执行任务
     */
    public void mainThreadExecute(final Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }
    
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    
    /**
     * Only drops posts still pending on the Handler; the executor keeps running.
     */
    public void shutDown() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
