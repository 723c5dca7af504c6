/*
 * Drives the address manage page through one address list request. onLoading shows progress, then
 * onSuccess or onFailure first hides that same progress and fills either the adapter or the empty
 * view. The isRefresh flag picks which progress UI both ends use, so they pair up.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.view.View;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.RespAddressList;
import com.wm.priberix.business.http.HttpCallback;

/**
 * AddressManagePage 地址列表的结果。首次加载（isRefresh）在空页里转圈，之后的重新加载用加载框；
 * 地址数达到 ADDRESS_TIP_COUNT 时显示提示条。
 */
class AddressListCallback extends HttpCallback<RespAddressList> {

    /** Same count as AddressManagePage's own ADDRESS_TIP_COUNT. */
    private static final int ADDRESS_TIP_COUNT = 15;

    private final AddressManagePage page;
    /**
     * Fixed per request; onLoading and hideLoading read the same value, so the spinner or dialog
     * that was shown is the one that closes.
     */
    private final boolean isRefresh;

    AddressListCallback(AddressManagePage page, boolean isRefresh) {
        this.page = page;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onLoading() {
        if (isRefresh) {
            page.mEmptyView.showProgress();
        } else {
            page.showLoadingDialog();
        }
    }

    private void hideLoading() {
        if (isRefresh) {
            page.mEmptyView.hideProgress();
        } else {
            page.dismissLoadingDialog();
        }
    }

    @Override
    public void onSuccess(RespAddressList data) {
        hideLoading();
        // Null data, a null list and an empty list all fall through to the no-address empty state.
        if (data != null && data.addressList != null && data.addressList.size() != 0) {
            page.mAdapter.setAddresses(data.addressList);
            // Example: with ADDRESS_TIP_COUNT at 15, a list of 15 shows the tip and a list of 14
            // hides it.
            page.mTipView.setVisibility(data.addressList.size() >= ADDRESS_TIP_COUNT ? View.VISIBLE : View.GONE);
        } else {
            // Setting the adapter to null drops any addresses left from an earlier load.
            page.mTipView.setVisibility(View.GONE);
            page.mAdapter.setAddresses(null);
            page.mEmptyView.setImage(R.drawable.icon_empty_no_address);
            page.mEmptyView.setButtonVisible(View.GONE);
            page.mEmptyView.setContent(page.getContext().getString(R.string.select_address_no_address));
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        hideLoading();
        // On failure the adapter keeps what it had; only the empty view switches to the network
        // error image and text, and the server message is toasted.
        page.mEmptyView.setImage(R.drawable.framework_empty_network_error);
        page.mEmptyView.setContent(page.getContext().getString(R.string.network_error_retry));
        page.mEmptyView.setButtonVisible(View.GONE);
        page.showAlertToast(msg);
    }
}
