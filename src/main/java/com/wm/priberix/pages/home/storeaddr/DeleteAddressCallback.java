/*
 * Handles one delete address request for the address manage page, showing a loading dialog while
 * it runs and closing it on either result.
 */
package com.wm.priberix.pages.home.storeaddr;

import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.event.AddressListChangedEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.pages.home.storeaddr.helper.AddressCacheHelper;

import de.greenrobot.event.EventBus;

/**
 * AddressManagePage 删除地址的结果：成功后通知地址列表已变（页面借此重新加载）并清掉该地址的缓存
 */
class DeleteAddressCallback extends HttpCallback<BaseDto> {

    private final AddressManagePage page;
    private final String addressId;

    DeleteAddressCallback(AddressManagePage page, String addressId) {
        this.page = page;
        this.addressId = addressId;
    }

    @Override
    public void onLoading() {
        page.showLoadingDialog();
    }

    @Override
    public void onSuccess(BaseDto data) {
        page.dismissLoadingDialog();
        page.showSuccessToast("删除成功");
        // Posting AddressListChangedEvent on the default EventBus is what gets the list reloaded;
        // this callback never touches the adapter.
        EventBus.getDefault().post(new AddressListChangedEvent());
        // Runs after the event and drops the deleted id's entry from the address cache.
        AddressCacheHelper.onAddressDeleted(addressId);
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure the cache and the list stay as they were, and the server message is toasted.
        page.dismissLoadingDialog();
        page.showAlertToast(msg);
    }
}
