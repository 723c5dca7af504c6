package com.wm.priberix.pages.pay;

import android.view.View;

/**
 * "Set" in the set-pay-password prompt: opens the pay password page in a flow of its own.
 */
class SetPayPwdConfirmListener implements View.OnClickListener {
    private final OrderPayPage page;

    SetPayPwdConfirmListener(OrderPayPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mSetPayPwdDialog.dismiss();
        page.getNavigator().pushFlow();
        page.getNavigator().forward("app://DMPayCodePage?type=0&showPayCodeTip=true");
    }
}
