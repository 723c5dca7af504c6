package com.wm.priberix.pages.shopcart;

import com.priberix.appframework.view.PullToRefreshView;

/**
 * A pull on the ware list fetches the cart again; the answer comes as a CartUpdateEvent or a
 * CartErrorEvent, which end the pull.
 */
final class WareRefreshListener implements PullToRefreshView.PullToRefreshViewListener {

    private final ShopcartPage page;

    WareRefreshListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void onPullBegin() {
    }

    @Override
    public void onPullEnd() {
    }

    @Override
    public void onRefresh() {
        page.mIsEmptyToRefresh = false;
        CartManager.getInstance(page.mContext).getCart(true);
    }
}
