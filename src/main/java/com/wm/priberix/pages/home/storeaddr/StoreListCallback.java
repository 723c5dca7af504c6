/*
 * Fills the select-store page from one store list request; both outcomes first hide the empty view
 * spinner that RetryClickListener shows.
 */
package com.wm.priberix.pages.home.storeaddr;

import com.wm.priberix.business.dto.RespStoreList;
import com.wm.priberix.business.http.HttpCallback;

/**
 * HomeSelectStorePage 门店列表的结果：有门店则交给列表，没有则显示无门店，失败显示可重试的网络错误
 */
class StoreListCallback extends HttpCallback<RespStoreList> {

    private final HomeSelectStorePage page;

    StoreListCallback(HomeSelectStorePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(RespStoreList data) {
        page.mEmptyView.hideProgress();
        // Null data, a null list and an empty list all clear the adapter and show the no-store
        // view.
        if (data != null && data.storeList != null && !data.storeList.isEmpty()) {
            page.mSelectStoreStoreAdapter.setStoreList(data.storeList);
        } else {
            page.mSelectStoreStoreAdapter.setStoreList(null);
            page.showNoStoreEmptyView();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failure leaves the adapter's current stores in place and shows the network error view,
        // from which a retry can be made.
        page.mEmptyView.hideProgress();
        page.showNetworkErrorEmptyView();
    }
}
