package com.wm.priberix.pages.home.scan;

import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.dto.StoreNear;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;

/**
 * The stores that deliver to the confirmed address: when the scanned store is one of them it is bound for delivery
 * and the scan goes on to the wares; otherwise the user is asked whether to pick up in the store.
 */
class StoreNearCallback extends HttpCallback<StoreNear> {

    private final ConfirmAddressPage page;

    StoreNearCallback(ConfirmAddressPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(StoreNear data) {
        String storeId = SmartGoStoreDao.getInstance(page.mActivity).getStoreId();
        if (data != null && data.storeList != null && storeId != null) {
            for (StoreInfo store : data.storeList) {
                if (storeId.equals(store.storeId)) {
                    page.saveData(false);
                    page.actionAddressSure();
                    return;
                }
            }
        }
        page.showConfirmAddressDialog();
    }

    @Override
    public void onFailure(int code, String msg) {
        page.showAlertToast(msg);
    }
}
