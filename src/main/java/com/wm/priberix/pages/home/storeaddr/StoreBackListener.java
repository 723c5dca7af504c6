/*
 * Title bar back action of the select-store page; it leaves with the same popbottom animation that
 * StoreItemClickListener uses after a pick.
 */
package com.wm.priberix.pages.home.storeaddr;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * HomeSelectStorePage 标题栏返回：和返回键一样以 popbottom 动画返回
 */
class StoreBackListener implements CustomActionBar.BackListener {

    private final HomeSelectStorePage page;

    StoreBackListener(HomeSelectStorePage page) {
        this.page = page;
    }

    @Override
    public void back() {
        page.backward("@animate=popbottom");
    }
}
