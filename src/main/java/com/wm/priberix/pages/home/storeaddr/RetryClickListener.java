/*
 * Shows the empty view's spinner, then asks the select-store page for its store list again;
 * StoreListCallback hides that spinner on either result.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.view.View;

/**
 * HomeSelectStorePage 网络错误空页的重试：重新请求门店列表
 */
class RetryClickListener implements View.OnClickListener {

    private final HomeSelectStorePage page;

    RetryClickListener(HomeSelectStorePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mEmptyView.showProgress();
        page.getStoreList();
    }
}
