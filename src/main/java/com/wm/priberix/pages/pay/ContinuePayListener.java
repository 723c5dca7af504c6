package com.wm.priberix.pages.pay;

import android.view.View;

/**
 * "Continue paying" in the abandon prompt: closes it and stays on the pay page.
 */
class ContinuePayListener implements View.OnClickListener {
    private final OrderPayPage page;

    ContinuePayListener(OrderPayPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mConfirmExitDialog.dismiss();
    }
}
