package com.priberix.live.zhibo.widget.recommand;

import android.os.CountDownTimer;

/**
 * Keeps the pushed-ware card for at most the given time: display() shows it and starts counting,
 * and the card goes when the time is over (or when the timer is cancelled and displayed again,
 * the count starts over).
 */
public class TaskCountDownTimer extends CountDownTimer {
    private final IPushWareViewTask task;

    public TaskCountDownTimer(IPushWareViewTask task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    public void display() {
        task.show();
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        task.dismiss();
    }
}
