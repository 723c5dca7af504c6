package com.wm.priberix.pages.pay;

import android.view.View;

/**
 * "Abandon payment" in the abandon prompt: closes it and leaves the pay page; the order stays
 * unpaid.
 */
class AbandonPayListener implements View.OnClickListener {
    private final OrderPayPage page;

    AbandonPayListener(OrderPayPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mConfirmExitDialog.dismiss();
        page.getNavigator().backward();
    }
}
