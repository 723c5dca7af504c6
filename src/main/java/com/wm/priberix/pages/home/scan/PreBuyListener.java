/*
 * On each selection change, refreshes the page's bottom bar through updateManageView with the
 * page's current mIsEdit.
 */
package com.wm.priberix.pages.home.scan;

import com.wm.priberix.views.homepage.scan.PreBuyWareView;

/**
 * 预购商品勾选变化后，刷新底部操作条（数量、全选框和按钮动作）。
 */
class PreBuyListener implements PreBuyWareView.SelectClickListener {

    private final WaresPreBuyPage page;

    PreBuyListener(WaresPreBuyPage page) {
        this.page = page;
    }

    @Override
    public void onClick() {
        page.updateManageView(page.mIsEdit);
    }
}
