package com.wm.priberix.pages.pay;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * The action bar's back on the pay result page: like the back key, the order lists and detail are
 * told to refresh before the page is left.
 */
class OrderPayResultBackClickListener implements CustomActionBar.BackListener {
    private final OrderPayResultPage page;

    OrderPayResultBackClickListener(OrderPayResultPage page) {
        this.page = page;
    }

    @Override
    public void back() {
        page.postRefreshEvent();
        page.getNavigator().backward();
    }
}
