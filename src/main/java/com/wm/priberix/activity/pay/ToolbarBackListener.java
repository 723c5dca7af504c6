package com.wm.priberix.activity.pay;

import android.view.View;

/**
 * The toolbar's back arrow of the pay result screen: leaves it as the back key does.
 */
final class ToolbarBackListener implements View.OnClickListener {

    private final OrderPayResultActivity activity;

    ToolbarBackListener(OrderPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
