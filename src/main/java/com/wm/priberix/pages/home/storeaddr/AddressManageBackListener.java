/*
 * Title bar back action of the address manage page: calls backward with no animation argument,
 * unlike the store page's popbottom exit.
 */
package com.wm.priberix.pages.home.storeaddr;

import com.wm.priberix.views.common.CustomActionBar;

/**
 * AddressManagePage 标题栏返回：回到上一页
 */
class AddressManageBackListener implements CustomActionBar.BackListener {

    private final AddressManagePage page;

    AddressManageBackListener(AddressManagePage page) {
        this.page = page;
    }

    @Override
    public void back() {
        page.backward();
    }
}
