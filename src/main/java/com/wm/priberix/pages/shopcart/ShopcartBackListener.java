package com.wm.priberix.pages.shopcart;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * The action bar's back button of a cart page opened over another page: goes back.
 */
final class ShopcartBackListener implements CustomActionBar.BackListener {

    private final ShopcartPage page;

    ShopcartBackListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void back() {
        page.backward();
    }
}
