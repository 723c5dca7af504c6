package com.wm.priberix.pages.pay;

import android.view.View;

/**
 * The "cancel" of the set-pay-password prompt: closes it; the payment waits.
 */
class SetPayPwdCancelListener implements View.OnClickListener {
    private final OrderPayPage page;

    SetPayPwdCancelListener(OrderPayPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mSetPayPwdDialog.dismiss();
    }
}
