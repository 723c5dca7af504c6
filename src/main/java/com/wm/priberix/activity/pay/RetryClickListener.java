package com.wm.priberix.activity.pay;

import android.view.View;

/**
 * The error view's button of the pay screen: loads the pay ways again.
 */
final class RetryClickListener implements View.OnClickListener {

    private final OrderPayActivity activity;

    RetryClickListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadPayList();
    }
}
