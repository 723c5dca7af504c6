/*
 * Handles the nearby-store reply for the chosen address, closing the loading dialog in both
 * outcomes. On success it keeps the reply on the app. If the saved scan store is among the listed
 * stores, it applies the address and reports the change; otherwise it offers pickup.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.widget.Toast;

import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.dto.StoreNear;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;

/**
 * 附近门店的结果：扫码门店送得到这个地址就用这个地址，否则问用户是否自提
 */
final class StoreNearResponseListener implements OnResultListener<StoreNear> {

    private final SmartGoAddressFragment fragment;

    StoreNearResponseListener(SmartGoAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(StoreNear result) {
        fragment.activity.dismissDialog();
        fragment.app.mTempStoreNear = result;
        String storeId = SmartGoStoreDao.getInstance(fragment.activity).getStoreId();
        // A null reply, a null store list or no saved store id all fall through to the pickup
        // dialog.
        if (result != null && result.storeList != null && storeId != null) {
            for (StoreInfo store : result.storeList) {
                if (storeId.equals(store.storeId)) {
                    fragment.applySelectedAddress(true);
                    fragment.callback.onAddressChanged();
                    // Returning here keeps a match from also opening the pickup dialog.
                    return;
                }
            }
        }
        fragment.showPickupDialog();
    }

    @Override
    public void onResultError(String message, int code) {
        fragment.activity.dismissDialog();
        ToastUtil.showWarning(fragment.activity, message, Toast.LENGTH_SHORT);
    }
}
