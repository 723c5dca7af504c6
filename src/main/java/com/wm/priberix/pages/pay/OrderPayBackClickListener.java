package com.wm.priberix.pages.pay;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * The action bar's back on the pay page: like the back key, it asks first whether to abandon the
 * payment.
 */
class OrderPayBackClickListener implements CustomActionBar.BackListener {
    private final OrderPayPage page;

    OrderPayBackClickListener(OrderPayPage page) {
        this.page = page;
    }

    @Override
    public void back() {
        page.showConfirmExitDialog();
    }
}
