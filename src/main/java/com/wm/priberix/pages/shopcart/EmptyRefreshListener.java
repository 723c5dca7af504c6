package com.wm.priberix.pages.shopcart;

import com.priberix.appframework.view.PullToRefreshView;

/**
 * A pull on the empty cart view fetches the cart again; the flag sends the end of the pull to
 * the empty view.
 */
final class EmptyRefreshListener implements PullToRefreshView.PullToRefreshViewListener {

    private final ShopcartPage page;

    EmptyRefreshListener(ShopcartPage page) {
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
        page.mIsEmptyToRefresh = true;
        CartManager.getInstance(page.mContext).getCart(true);
    }
}
