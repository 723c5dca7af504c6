/*
 * Retry button of the network error view. It shows the loading dialog and fetches the cart again
 * through CartManager.getCart(true).
 */
package com.wm.priberix.pages.shopcart;

import com.wm.priberix.views.common.EmptyView;

/**
 * The network error view's retry: fetches the cart again.
 */
final class RetryClickListener implements EmptyView.RefreshButtonClickLinstener {

    private final ShopcartPage page;

    RetryClickListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void onRefreshButtonClickLinstener() {
        page.showLoadingDialog();
        CartManager.getInstance(page.mContext).getCart(true);
    }
}
