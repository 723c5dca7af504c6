package com.wm.priberix.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The result of a WeChat payment (broadcast with PAY_RESULT_CODE): 0 opens the success screen,
 * -1 the failure screen (with its pay-again button), and both close the pay screen; -2 (cancelled)
 * leaves the pay screen open to pay again.
 */
final class PayResultReceiver extends BroadcastReceiver {

    private final OrderPayActivity activity;

    PayResultReceiver(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.wm.priberix.ACTIONI_NOTICE_PAY_RESULT".equals(intent.getAction())) {
            return;
        }
        activity.dismissDialog();
        int respCode = intent.getIntExtra("PAY_RESULT_CODE", -999);
        if (respCode == 0) {
            OrderPayResultActivity.start(activity, 0);
            activity.finish();
        } else if (respCode == -1) {
            OrderPayResultActivity.start(activity, 1);
            activity.finish();
        }
    }
}
