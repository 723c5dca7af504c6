/*
 * Pickup option of the sheet: applies the selected address with true, then reports the change
 * through the fragment's callback. These are the same two calls, in the same order, as the
 * matching-store branch of the nearby-store reply.
 */
package com.wm.priberix.scan.smartgo.fragment;

import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * 选“自提”：地址照样用上，进入扫码购
 */
final class PickupConfirmListener implements ActionSheetDialog.OnSheetItemClickListener {

    private final SmartGoAddressFragment fragment;

    PickupConfirmListener(SmartGoAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int which) {
        fragment.applySelectedAddress(true);
        fragment.callback.onAddressChanged();
    }
}
