package com.wm.priberix.activity.pay;

import android.view.View;

/**
 * The pay button of the pay screen: pays with the chosen pay way.
 */
final class SureClickListener implements View.OnClickListener {

    private final OrderPayActivity activity;

    SureClickListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.doPay();
    }
}
